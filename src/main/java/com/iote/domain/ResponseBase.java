package com.iote.domain;

/**
 * What every cloud reply carries: success flag, error code and message.
 */
public class ResponseBase {
    private boolean success;
    private String errorCode;
    private String errorMsg;

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
