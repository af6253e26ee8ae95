/*
 * Fixed integer constants for layout resources; MainActivity passes az_list_activity_main to
 * setContentView.
 */
package com.dy.ustc.sortlistviewdemo;

/**
 * Layout resource ids.
 */
public final class LayoutIds {

    /**
     * az_list_item is one above az_list_activity_main; each value must match the packaged resource
     * table, or inflation fails or shows the wrong layout.
     */
    public static final int az_list_item = 2131427475;

    public static final int az_list_activity_main = 2131427474;
    
    /**
     * The notification layout ids run consecutively from here through
     * notification_template_part_time.
     */
    public static final int notification_action = 2131427708;

    public static final int notification_action_tombstone = 2131427709;

    public static final int notification_media_action = 2131427710;

    public static final int notification_media_cancel_action = 2131427711;

    public static final int notification_template_big_media = 2131427712;

    public static final int notification_template_big_media_custom = 2131427713;

    public static final int notification_template_big_media_narrow = 2131427714;

    public static final int notification_template_big_media_narrow_custom = 2131427715;

    public static final int notification_template_custom_big = 2131427716;

    public static final int notification_template_icon_group = 2131427717;

    public static final int notification_template_lines_media = 2131427718;

    public static final int notification_template_media = 2131427719;

    public static final int notification_template_media_custom = 2131427720;

    public static final int notification_template_part_chronometer = 2131427721;

    public static final int notification_template_part_time = 2131427722;
}
