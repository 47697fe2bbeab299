/*
 * A coroutine exception handler that, only on API levels 26 and 27, passes each exception to the
 * platform's uncaught-exception pre-handler. It finds that handler by looking up Thread's
 * getUncaughtExceptionPreHandler through reflection once, caches the method or null, and invokes
 * it statically. On other API levels it does nothing. Anything thrown along the way reaches the
 * caller unchecked and unwrapped.
 */
package app.coroutines;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionDelegate extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
  // Holds itself until the lookup ran, then the resolved method or null.
  private volatile Object preHandler;

  public UncaughtExceptionDelegate() {
    super(CoroutineExceptionHandler.Key);
    this.preHandler = this;
  }

  private final Method findPreHandler() {
    Object obj = this.preHandler;
    Method method = null;
    // Comparing against this rather than null lets a failed lookup be cached as null, so it is not
    // retried on later calls.
    if (obj != this) {
      return (Method) obj;
    } else {
      try {
        Method getter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
        // The getter is kept only if it is public and static, because it is later invoked with a
        // null receiver.
        if (Modifier.isPublic(getter.getModifiers()) && Modifier.isStatic(getter.getModifiers())) {
          method = getter;
        }
      } catch (Throwable ignored) {
      }

      // Two threads may both run the lookup before either writes. Both compute the result from the
      // same reflective query.
      this.preHandler = method;
      return method;
    }
  }

  @Override
  public void handleException(CoroutineContext context, Throwable exception) {
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      // Only API levels 26 and 27 need the platform pre-handler called explicitly.
      if (Build.VERSION_CODES.O <= sdkInt && sdkInt < Build.VERSION_CODES.P) {
        Method preHandlerGetter = this.findPreHandler();
        // A null receiver works here because findPreHandler only returns static methods. With no
        // getter, the handler stays null and nothing is called.
        Object handler = preHandlerGetter != null ? preHandlerGetter.invoke(null) : null;

        if (handler instanceof Thread.UncaughtExceptionHandler) {
          ((Thread.UncaughtExceptionHandler) handler).uncaughtException(Thread.currentThread(),
                  exception);
        }
      }
    } catch (Throwable thrown) {
      // Rethrows the caught throwable as it is. An exception from the pre-handler arrives wrapped
      // in an InvocationTargetException from the reflective call.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
