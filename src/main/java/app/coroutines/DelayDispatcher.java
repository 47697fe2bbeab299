/*
 * An abstract main-thread coroutine dispatcher that also implements Delay, sending timeouts
 * through the library's default Delay implementation while subclasses supply the actual scheduling
 * and asDispatcher.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class DelayDispatcher extends MainCoroutineDispatcher implements Delay {
  private DelayDispatcher() {
  }

  /**
   * The private no-arg constructor blocks direct construction, so subclasses must pass a
   * DefaultConstructorMarker through this constructor.
   */
  public DelayDispatcher(DefaultConstructorMarker marker) {
    this();
  }

  @Override
  public DisposableHandle invokeOnTimeout(long timeMillis, Runnable runnable, CoroutineContext context) {
    // Forwards to Delay.DefaultImpls.invokeOnTimeout with this instance, so subclasses need not
    // override invokeOnTimeout.
    return Delay.DefaultImpls.invokeOnTimeout(this, timeMillis, runnable, context);
  }

  public abstract DelayDispatcher asDispatcher();
}
