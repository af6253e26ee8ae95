/*
 * Re-exports colour resource ids from the app's generated R class as int constants. Each value is
 * a resource id, not an ARGB colour, so it must be resolved through a Context or Resources before
 * it is used for drawing or as a text colour.
 */
package com.calvito.lskj_base;

import com.mnclighting.smart.R;

/**
 * The one colour id holder, imported under several names (ColorRes2, ColorRes, ColorIds).
 */
public class ColorRes2 {
    public static final int base_txt333 = R.color.base_txt333;
    public static final int base_txt999 = R.color.base_txt999;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorPrimaryDark = R.color.colorPrimaryDark;
    public static final int lock_fail = R.color.lock_fail;
    public static final int orange = R.color.orange;
    public static final int theme_item_disselect_color = R.color.theme_item_disselect_color;
    public static final int theme_pager_bg = R.color.theme_pager_bg;
    public static final int theme_pager_item_desc_text = R.color.theme_pager_item_desc_text;
    public static final int theme_pager_item_text = R.color.theme_pager_item_text;
    public static final int txt_grey = R.color.txt_grey;
    public static final int white = R.color.white;
}
