package app.coroutines;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionDelegate extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
  // Holds itself until the lookup ran, then the resolved method or null.
  private volatile Object _preHandler;

  public UncaughtExceptionDelegate() {
    super(CoroutineExceptionHandler.Key);
    this._preHandler = this;
  }

  /**
   * Runs the reflective lookup once and caches the result, including null. Two concurrent first
   * calls may both look it up, which gives the same result.
   */
  private final Method findPreHandler() {
    Object obj = this._preHandler;
    Method method = null;
    if (obj != this) {
      return (Method) obj;
    } else {
      try {
        boolean publicStatic = false;
        Method getter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
        // It must be static because it is invoked with a null receiver.
        if (Modifier.isPublic(getter.getModifiers()) && Modifier.isStatic(getter.getModifiers())) {
          publicStatic = true;
        }
        if (publicStatic) {
          method = getter;
        }
      } catch (Throwable ignored) {
      }

      this._preHandler = method;
      return method;
    }
  }

  /**
   * On API 26 and 27, passes the exception to the platform pre-handler for the current thread; on
   * other levels it does nothing.
   */
  @Override
  public void handleException(CoroutineContext context, Throwable exception) {
    try {
      int sdkInt = Build.VERSION.SDK_INT;
      boolean affectedVersion;
      // Only API levels 26 and 27 need the platform pre-handler called explicitly.
      if (26 <= sdkInt && sdkInt < 28) {
        affectedVersion = true;
      } else {
        affectedVersion = false;
      }

      if (affectedVersion) {
        Method preHandlerGetter = this.findPreHandler();
        Object handler;
        if (preHandlerGetter != null) {
          handler = preHandlerGetter.invoke((Object) null);
        } else {
          handler = null;
        }

        // This also skips a null return.
        if (handler instanceof Thread.UncaughtExceptionHandler) {
          ((Thread.UncaughtExceptionHandler) handler).uncaughtException(Thread.currentThread(),
                  exception);
        }
      }
    } catch (Throwable thrown) {
      // Failures, including checked reflection exceptions, propagate unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
