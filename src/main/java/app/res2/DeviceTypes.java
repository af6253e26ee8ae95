/*
 * Constants that mirror drawable resource ids, each named exactly after its drawable, so screens
 * can refer to them through this class instead of R. Every value comes straight from R.drawable,
 * so renaming or removing one of those drawables stops this class from compiling. The class holds
 * only ids and no logic.
 */
package app.res2;

import com.mnclighting.smart.R;

/**
 * Drawable ids of the infrared (YK) screens.
 */
public final class DeviceTypes {
    /**
     * Each field is initialized from R.drawable and holds the same int id the resource system
     * assigns.
     */
    public static final int ic_add_72px = R.drawable.ic_add_72px;
    public static final int yk_air = R.drawable.yk_air;
    public static final int yk_air_auto = R.drawable.yk_air_auto;
    public static final int yk_air_chushi = R.drawable.yk_air_chushi;
    public static final int yk_air_hot = R.drawable.yk_air_hot;
    public static final int yk_air_ice = R.drawable.yk_air_ice;
    public static final int yk_air_lr_a = R.drawable.yk_air_lr_a;
    public static final int yk_air_lr_d = R.drawable.yk_air_lr_d;
    /**
     * The double underscore is part of the resource name and must match it exactly.
     */
    public static final int yk_air_scen__power = R.drawable.yk_air_scen__power;
    public static final int yk_air_scen_cool = R.drawable.yk_air_scen_cool;
    public static final int yk_air_scen_healthy = R.drawable.yk_air_scen_healthy;
    public static final int yk_air_scen_work = R.drawable.yk_air_scen_work;
    public static final int yk_air_speed1 = R.drawable.yk_air_speed1;
    /**
     * Names with and without the "_d" suffix are separate drawables, each with its own id.
     */
    public static final int yk_air_speed1_d = R.drawable.yk_air_speed1_d;
    public static final int yk_air_speed2 = R.drawable.yk_air_speed2;
    public static final int yk_air_speed2_d = R.drawable.yk_air_speed2_d;
    public static final int yk_air_speed3 = R.drawable.yk_air_speed3;
    public static final int yk_air_speed3_d = R.drawable.yk_air_speed3_d;
    public static final int yk_air_ud_a = R.drawable.yk_air_ud_a;
    public static final int yk_air_ud_d = R.drawable.yk_air_ud_d;
    public static final int yk_air_wind = R.drawable.yk_air_wind;
    public static final int yk_airer = R.drawable.yk_airer;
    public static final int yk_audio = R.drawable.yk_audio;
    public static final int yk_box = R.drawable.yk_box;
    public static final int yk_btn_add = R.drawable.yk_btn_add;
    public static final int yk_curtain = R.drawable.yk_curtain;
    public static final int yk_dvd = R.drawable.yk_dvd;
    public static final int yk_fan = R.drawable.yk_fan;
    public static final int yk_ic_pop_add_bg = R.drawable.yk_ic_pop_add_bg;
    public static final int yk_light = R.drawable.yk_light;
    public static final int yk_projector = R.drawable.yk_projector;
    public static final int yk_purifier = R.drawable.yk_purifier;
    public static final int yk_refresh = R.drawable.yk_refresh;
    public static final int yk_shepin = R.drawable.yk_shepin;
    public static final int yk_stb = R.drawable.yk_stb;
    public static final int yk_study = R.drawable.yk_study;
    public static final int yk_sweeper = R.drawable.yk_sweeper;
    /**
     * New drawables for these screens need a matching field here before code can use them through
     * this class.
     */
    public static final int yk_tv = R.drawable.yk_tv;
}
