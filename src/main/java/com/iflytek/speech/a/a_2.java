/*
 * Declares a binder interface (it extends IInterface) whose calls pair an Intent with one of three
 * listener types, pass a byte range, or query a boolean state.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

public interface a_2
  extends IInterface
{
  public abstract void a(Intent intent, com.iflytek.speech.a_2 listener);

  public abstract void a(Intent intent, com.iflytek.speech.c listener);

  public abstract void a(Intent intent, com.iflytek.speech.d listener);

  public abstract void a(Intent intent, byte[] data, int offset, int length);

  public abstract void a(com.iflytek.speech.d listener);

  public abstract boolean a();

  public abstract void b(com.iflytek.speech.d listener);
}
