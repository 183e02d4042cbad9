/*
 * Declares a binder interface with Intent-and-listener calls, a byte-range call, listener-only
 * calls and a boolean query.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.l;

public interface c
  extends IInterface
{
  public abstract void a(Intent intent, l listener);

  public abstract void a(Intent intent, byte[] data, int offset, int length);

  public abstract void a(l listener);

  public abstract boolean a();

  public abstract void b(l listener);
}
