/*
 * An uncaught-exception handler that is given the handler it replaces; it logs the thread name,
 * package name and error, then passes the same thread and error on, so the earlier handler still
 * runs.
 */
package app.util;

import android.content.Context;

import logging.Logger;

/** Logs an uncaught exception, then hands it to the previous handler. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Logger.error("Unicorn", "uncaught exception in " + thread.getName() + " of " + context.getPackageName(), error);
        // With no earlier handler, the exception ends here once it is logged.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
