// Stand-in for the NewbieGuide library (not served by any registry): draws no overlay; show()
// reports the page as shown and at once as removed, as if the user tapped it away.
package com.app.hubert.library;

import java.util.List;

public class Controller {
    private final List<HighLight> highLights;
    private OnGuideChangedListener listener;

    Controller(List<HighLight> highLights) {
        this.highLights = highLights;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public void setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onShowed(this);
            listener.onRemoved(this);
        }
    }
}
