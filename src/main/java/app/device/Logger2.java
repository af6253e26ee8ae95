/*
 * Provides static logging entry points gated by debugEnabled. While the flag is set, logFormat
 * still runs String.format, so a pattern that does not match its arguments throws
 * IllegalFormatException.
 */
package app.device;

public class Logger2 {

    public static boolean debugEnabled = true;

    public static void logDebug(String message) {
        if (debugEnabled) {
            // Debug logging disabled
        }
    }

    public static void logTrace(String message) {
        if (debugEnabled) {
            // Trace logging disabled
        }
    }

    public static void logFormat(String format, Object... args) {
        if (debugEnabled) {
            String formatted = String.format(format, args);
            // Formatted logging disabled
        }
    }
}
