/*
 * Holds two int IDs; wp_home is set in a static block.
 */
package app.ui.ids;

public final class IdRes2 {
    public static final int nav_waterpur_home = 2131492881;
    public static final int wp_home;

    static {
        wp_home = 2131492883;
    }
}
