package lib.report.crash;

/**
 * Installs the app's crash handler as the default one; a second init keeps the first.
 */
public class CrashReporter {

    public static void init(CrashHandler handler) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            return;
        }
        handler.setPrevious(current);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
