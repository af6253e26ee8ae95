package base.common.core.util;

/**
 * Debug switch of the app, set once at start.
 */
public class DebugConfig {
    public static boolean debug;
}
