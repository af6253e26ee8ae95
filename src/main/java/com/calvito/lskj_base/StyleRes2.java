package com.calvito.lskj_base;

import com.mnclighting.smart.R;

/**
 * The one style id holder, imported under several names (StyleRes2, StyleIds, StyleResources).
 */
public class StyleRes2 {
    public static final int AlertDialog = R.style.AlertDialog;
    public static final int BaseAppTheme_NoActionBar = R.style.BaseAppTheme_NoActionBar;
    public static final int BaseCustomDialog = R.style.BaseCustomDialog;
    public static final int CustomDialog = R.style.CustomDialog;
    public static final int VoicCustomDialog = R.style.VoicCustomDialog;
}
