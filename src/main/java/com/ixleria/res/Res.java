/*
 * Holds integer resource identifiers, as compile-time constants, for raw resources named after an
 * encodings list, an FB2 genre table and several HTML and XHTML entity files.
 */
package com.ixleria.res;

public final class Res
{
  public static final class RawRes
  {
    public static final int data__encodings__encodings_xml = 2131099650;
    public static final int data__formats__fb2__fb2genres_xml = 2131099651;
    public static final int data__formats__html__html_ent = 2131099652;
    public static final int data__formats__xhtml__xhtml_lat1_ent = 2131099653;
    public static final int data__formats__xhtml__xhtml_merged_ent = 2131099654;
    public static final int data__formats__xhtml__xhtml_special_ent = 2131099655;
    public static final int data__formats__xhtml__xhtml_symbol_ent = 2131099656;
  }
}
