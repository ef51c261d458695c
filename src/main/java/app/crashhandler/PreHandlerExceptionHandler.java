/*
 * Forwards a handled exception to the thread's uncaught-exception pre-handler, but only on API
 * levels 26 and 27. The pre-handler getter is looked up by reflection on the first call, and the
 * result is cached in a volatile field. A failed or rejected lookup caches null, so later calls on
 * the same instance skip both the lookup and the forwarding.
 */
package app.crashhandler;

import app.exceptions.ExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import app.config.CrashReportConfig;

import app.context.ExceptionContext;

/**
 * Passes exceptions on to the thread's uncaught exception pre-handler, looked up by reflection,
 * on API levels 26 and 27 only.
 */
public final class PreHandlerExceptionHandler extends app.context.ContextElement implements ExceptionHandler {
  public PreHandlerExceptionHandler() {
    super(CrashReportConfig.KEY);
  }

  // Holds this until the lookup has run, then the found method or null.
  private volatile Object preHandler = this;

  @Override public void handleException(ExceptionContext exc, Throwable th) throws IllegalAccessException, InvocationTargetException {
    if (Build.VERSION.SDK_INT >= 26
        && Build.VERSION.SDK_INT < 28) {
      Object instance = preHandler;
      Method method;
      // Any value other than this instance means the lookup already ran. A cached null lands here
      // too and skips the pre-handler.
      if (instance != (Object) this) {
        method = (Method) instance;
      } else {
        try {
          method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
          // Only a public static getter is kept, because it is invoked below with a null receiver;
          // any other shape is treated as absent.
          if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
            method = null;
          }
        } catch (Throwable e) {
          method = null;
        }
        preHandler = method;
      }
      // Passing null as the receiver works only because the method was checked to be static. A
      // null or non-handler result means there is nothing to forward to.
      Object result = method != null ? method.invoke(null) : null;
      Thread.UncaughtExceptionHandler uncaughtExceptionHandler = result instanceof Thread.UncaughtExceptionHandler
          ? (Thread.UncaughtExceptionHandler) result
          : null;
      if (uncaughtExceptionHandler != null) {
        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
      }
    }
  }
}
