/*
 * Declares a binder interface: an Intent-and-listener call, a listener-only call and a boolean
 * query.
 */
package com.iflytek.speech.a;

import android.content.Intent;
import android.os.IInterface;

import com.iflytek.speech.o;

public interface d
  extends IInterface
{
  public abstract void a(Intent intent, o listener);

  public abstract void a(o listener);

  public abstract boolean a();
}
