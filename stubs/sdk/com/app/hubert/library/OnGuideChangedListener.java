// Stand-in for the NewbieGuide library (not served by any registry): page shown / removed.
package com.app.hubert.library;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
