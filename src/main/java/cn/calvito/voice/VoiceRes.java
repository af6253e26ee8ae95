/*
 * Hard-coded integer resource identifiers for voice-related arrays, named by area, scene and voice
 * option. VoiceSettingActivity passes voice_language to getResources().getStringArray to load the
 * language names shown in its picker. Because the values are fixed here, each must stay equal to
 * the identifier the build assigns to the matching resource, or a lookup returns the wrong array
 * or fails.
 */
package cn.calvito.voice;

public final class VoiceRes {
    public static final int area_bc = 0x7f030001;
    public static final int area_br = 0x7f030002;
    public static final int area_corridor = 0x7f030003;
    public static final int area_dr = 0x7f030005;
    public static final int area_gr = 0x7f030006;
    public static final int area_kc = 0x7f030007;
    public static final int area_lr = 0x7f030008;
    public static final int area_mb = 0x7f030009;
    public static final int area_sb = 0x7f03000a;
    public static final int scene_bc = 0x7f03001e;
    public static final int scene_birthday = 0x7f03001f;
    public static final int scene_gm = 0x7f030020;
    public static final int scene_home = 0x7f030021;
    public static final int scene_journey = 0x7f030022;
    public static final int scene_leave = 0x7f030023;
    public static final int scene_movie = 0x7f030024;
    public static final int scene_party = 0x7f030025;
    public static final int scene_read = 0x7f030026;
    public static final int scene_receive = 0x7f030027;
    public static final int scene_romantic = 0x7f030028;
    public static final int scene_safe = 0x7f030029;
    public static final int scene_sleep = 0x7f03002a;
    public static final int scene_small = 0x7f03002b;
    public static final int scene_suckle = 0x7f03002c;
    public static final int voice_language = 0x7f030038;
    public static final int voice_repson = 0x7f030039;
}
