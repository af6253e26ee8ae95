// Stand-in for the Yaokan IR SDK key code (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public class KeyCode {
    private String kn;
    private String srcCode;

    public KeyCode(String kn, String srcCode) {
        this.kn = kn;
        this.srcCode = srcCode;
    }

    public String getKn() {
        return kn;
    }

    public String getSrcCode() {
        return srcCode;
    }
}
