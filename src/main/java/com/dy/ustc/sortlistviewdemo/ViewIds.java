/*
 * Fixed integer ids for views, used with findViewById in place of generated references;
 * MainActivity looks up sidrbar, dialog, country_lvcountry and filter_edit from here.
 */
package com.dy.ustc.sortlistviewdemo;

/**
 * View resource ids.
 */
public final class ViewIds {

    /**
     * Each value must equal the id in the built resource table; a mismatch makes findViewById
     * return null or a different view, and the casts in MainActivity then fail.
     */
    public static final int chronometer = 2131296606;

    public static final int action0 = 2131296278;

    public static final int action_container = 2131296291;

    public static final int action_divider = 2131296294;

    public static final int action_image = 2131296298;

    public static final int action_text = 2131296311;

    public static final int actions = 2131296312;

    public static final int status_bar_latest_event_content = 2131297845;

    public static final int cancel_action = 2131296536;

    public static final int end_padder = 2131296769;

    public static final int icon_group = 2131296888;

    public static final int info = 2131296914;

    public static final int italic = 2131296922;

    public static final int media_actions = 2131297403;

    public static final int notification_main_column = 2131297448;

    public static final int notification_main_column_container = 2131297449;

    public static final int right_icon = 2131297645;

    public static final int right_side = 2131297647;

    public static final int line1 = 2131297190;

    public static final int line3 = 2131297191;

    public static final int text = 2131297871;

    public static final int text2 = 2131297872;

    public static final int time = 2131297888;

    public static final int icon = 2131296886;
    
    public static final int left = 2131297155;
    
    public static final int right = 2131297642;
    
    public static final int title = 2131297897;
    
    public static final int catalog = 2131296538;
    
    /**
     * The TextView that SideBar fills with the touched letter and shows or hides.
     */
    public static final int dialog = 2131296670;
    
    /**
     * MainActivity casts the view with this id to SideBar.
     */
    public static final int sidrbar = 2131297780;
    
    /**
     * The ListView holding the brand list that the side bar scrolls.
     */
    public static final int country_lvcountry = 2131296633;
    
    /**
     * Cast to ClearEditText; each text change on it runs filterData.
     */
    public static final int filter_edit = 2131296798;
    
    public static final int notification_background = 2131297447;
    
    public static final int none = 2131297444;
    
    public static final int forever = 2131296814;
    
    public static final int async = 2131296397;
    
    public static final int normal = 2131297445;
    
    public static final int top = 2131297915;
    
    public static final int bottom = 2131296429;
    
    public static final int start = 2131297843;
    
    public static final int end = 2131296768;
    
    public static final int blocking = 2131296427;
    
    public static final int tag_transition_group = 2131297868;
}
