/*
 * Holds one process-wide static switch, false until code sets it.
 */
package com.calvito.lskj_base.state;

public class GlobalFlags {
    public static boolean enabled;
}
