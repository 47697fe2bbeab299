package app.coroutines;

import fc.g_2;

import oc.h_2;

import yc.a1_2;
import yc.e2_2;
import yc.t0_2;

public abstract class DelayDispatcher extends e2_2 implements t0_2 {
  private DelayDispatcher() {
  }

  public DelayDispatcher(h_2 marker) {
    this();
  }

  @Override
  public a1_2 m0(long timeMillis, Runnable runnable, g_2 context) {
    // Forwards to t0_2.a_2.a with this instance, so subclasses need not override m0.
    return t0_2.a_2.a(this, timeMillis, runnable, context);
  }

  public abstract DelayDispatcher asDispatcher();
}
