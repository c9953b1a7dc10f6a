package unnamed;

import android.content.Context;

/**
 * Reports uncaught exceptions to an ErrorLogger, then hands them on to the handler that was
 * installed before, so the process still ends as usual. Installed once per process.
 */
public final class CrashReporter
{
    private static boolean installed;

    public static synchronized void init(Context context, ErrorLogger logger)
    {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            @Override
            public void uncaughtException(Thread thread, Throwable error)
            {
                ErrorLogger.logError(error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
