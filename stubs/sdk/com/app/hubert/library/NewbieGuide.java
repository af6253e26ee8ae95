// Stand-in for the NewbieGuide library (not served by any registry): entry point of a guide.
package com.app.hubert.library;

import android.app.Activity;

public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
