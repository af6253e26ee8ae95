// Stand-in for the camera SDK's raw HTTP answer.
package com.lorreno.opensdk.api.client;

public class BaseResponse {
    private final String body;

    public BaseResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
