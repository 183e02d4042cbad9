/*
 * Declares a binder interface whose calls take an m listener, sometimes with an Intent, and return
 * int results, plus boolean and String queries.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.m;

public interface b_2
  extends IInterface
{
  public abstract int a(Intent intent, m listener);

  public abstract int a(m listener);

  public abstract boolean a();

  public abstract int b(Intent intent, m listener);

  public abstract int b(m listener);

  public abstract String b();

  public abstract int c(m listener);
}
