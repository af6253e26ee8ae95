package com.zalsatec.sdk.lskj.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The scene strip of the remote list (the same id is also read as a plain ListView).
 */
public class HorizontalListView extends ListView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
