// Stand-in for the Yaokan IR SDK error (vendor SDK, not served by any registry).
package com.yaokan.sdk.model;

public class YKError {
    private int code;
    private String error;

    public YKError(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
