package app.database;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and passes it on to the handler that was there before, so the app
 * still ends as it would have. Created first at start-up, it also opens the app's preferences.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler previousHandler;

    public CrashHandler(Context context) {
        // Preference helpers work only after this constructor has run.
        AppUtils.initPreferences(context);
        // This is the default handler at construction time. If it is null, the exception is only
        // logged.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CrashHandler", "Uncaught exception in " + thread.getName(), throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
