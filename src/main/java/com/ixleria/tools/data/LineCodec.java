package com.ixleria.tools.data;

/**
 * The JSON store that the book cache uses for its format file, one object a line: org.json
 * writes an object on a single line, so the store's parse and toJsonString serve as they are.
 */
public class LineCodec extends JsonStore {
}
