/*
 * Five integer identifiers; only btn_press_voice_2 is set in the static block, so it alone cannot
 * label a switch case.
 */
package com.calvito.lskj_base;

public final class SoundIds
{
    public static final int beep = 2131623936;
    public static final int btn_press_voic = 2131623937;
    public static final int btn_press_voice_2;
    public static final int file = 2131623939;
    public static final int test = 2131623940;

    static {
        btn_press_voice_2 = 2131623938;
    }
}
