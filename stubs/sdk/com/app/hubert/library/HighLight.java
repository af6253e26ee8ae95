// Stand-in for the NewbieGuide library (not served by any registry): one highlighted view.
package com.app.hubert.library;

import android.view.View;

public class HighLight {
    public enum Type {
        OVAL, RECTANGLE
    }

    private final View view;
    private final Type type;

    public HighLight(View view, Type type) {
        this.view = view;
        this.type = type;
    }
}
