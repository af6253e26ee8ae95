/*
 * Holds integer identifiers under two prefixes, area_ and scene_, as static finals that get their
 * values only in the static block at the end, not where they are declared.
 */
package com.calvito.lskj_base;

public final class AreaSceneIds
{
    /**
     * None of these fields is initialized at its declaration, so none is a compile-time constant:
     * none can be a case label in a switch, and the first read of any of them runs the static
     * block.
     */
    public static final int area_bc;
    public static final int area_br;
    public static final int area_corridor;
    public static final int area_dr;
    public static final int area_gr;
    public static final int area_kc;
    public static final int area_lr;
    public static final int area_mb;
    public static final int area_sb;
    public static final int scene_bc;
    public static final int scene_birthday;
    public static final int scene_gm;
    public static final int scene_home;
    public static final int scene_journey;
    public static final int scene_leave;
    public static final int scene_movie;
    public static final int scene_party;
    public static final int scene_read;
    public static final int scene_receive;
    public static final int scene_romantic;
    public static final int scene_safe;
    public static final int scene_sleep;
    public static final int scene_small;
    public static final int scene_suckle;

    static {
        area_bc = 2130903041;
        area_br = 2130903042;
        area_corridor = 2130903043;
        area_dr = 2130903045;
        area_gr = 2130903046;
        area_kc = 2130903047;
        area_lr = 2130903048;
        area_mb = 2130903049;
        area_sb = 2130903050;
        scene_bc = 2130903070;
        scene_birthday = 2130903071;
        scene_gm = 2130903072;
        scene_home = 2130903073;
        scene_journey = 2130903074;
        scene_leave = 2130903075;
        scene_movie = 2130903076;
        scene_party = 2130903077;
        scene_read = 2130903078;
        scene_receive = 2130903079;
        scene_romantic = 2130903080;
        scene_safe = 2130903081;
        scene_sleep = 2130903082;
        scene_small = 2130903083;
        scene_suckle = 2130903084;
    }
}
