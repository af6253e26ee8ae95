// Stand-in for the camera SDK's two-way talk listener.
package com.lorreno.opensdk.listener;

public class LCOpenSDK_TalkerListener {

    public void onTalkResult(String code, int result) {
    }

    public void onTalkPlayReady() {
    }
}
