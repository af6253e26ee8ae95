/*
 * Fixed integer constants for drawable resources, used in place of generated resource references;
 * SideBar uses az_list_sidebar_background as its background while touched.
 */
package com.dy.ustc.sortlistviewdemo;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

    /**
     * Each value must equal the id in the built resource table; if resources change and these stay
     * the same, a lookup loads the wrong drawable or throws Resources.NotFoundException.
     */
    public static final int ic_launcher = 2131231219;

    public static final int az_list_search_bar_edit_normal = 2131230831;
    public static final int az_list_search_bar_edit_pressed = 2131230832;
    public static final int az_list_search_bar_edit_selector = 2131230833;
    public static final int az_list_search_bar_icon_normal = 2131230834;
    public static final int az_list_show_head_toast_bg = 2131230835;
    /**
     * The az_list ids form one contiguous block but are declared out of numeric order; declaration
     * order has no effect.
     */
    public static final int az_list_emotionstore_progresscancelbtn = 2131230830;
    public static final int az_list_sidebar_background = 2131230836;
    /**
     * The notification drawable ids run consecutively from here to the end of the class.
     */
    public static final int notification_action_background = 2131231499;

    public static final int notification_bg = 2131231500;

    public static final int notification_bg_low = 2131231501;

    public static final int notification_bg_low_normal = 2131231502;

    public static final int notification_bg_low_pressed = 2131231503;

    public static final int notification_bg_normal = 2131231504;

    public static final int notification_bg_normal_pressed = 2131231505;

    public static final int notification_icon_background = 2131231506;

    public static final int notification_template_icon_bg = 2131231507;

    public static final int notification_template_icon_low_bg = 2131231508;

    public static final int notification_tile_bg = 2131231509;

    public static final int notify_panel_notification_icon_bg = 2131231510;
}
