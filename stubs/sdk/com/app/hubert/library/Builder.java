// Stand-in for the NewbieGuide library (not served by any registry): collects one guide page.
package com.app.hubert.library;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<HighLight> highLights = new ArrayList<>();
    private String label;
    private int layoutRes;
    private int backgroundColor;

    Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addHighLight(View view, HighLight.Type type) {
        highLights.add(new HighLight(view, type));
        return this;
    }

    public Builder setLayoutRes(int layoutRes, int... clickIds) {
        this.layoutRes = layoutRes;
        return this;
    }

    public Builder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * build keeps only the highlights here; the label, layout, click ids and colour set above go
     * unused, whereas the library builds its guide page from them.
     */
    public Controller build() {
        return new Controller(highLights);
    }
}
