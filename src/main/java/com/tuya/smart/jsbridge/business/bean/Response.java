/*
 * Holds the outcome of a bridge request for the page: a success flag, an error code and message
 * for failures, and an optional data payload.
 */
package com.tuya.smart.jsbridge.business.bean;

/**
 * The answer a bridge call gives the page, serialized as JSON.
 */
public class Response {
    /**
     * Error codes callers can put in errorCode when a server request fails or returns nothing.
     */
    public static final String REQUEST_SERVER_FAIL = "REQUEST_SERVER_FAIL";
    public static final String REQUEST_SERVER_NO_DATA = "REQUEST_SERVER_NO_DATA";
    /**
     * Defaults to false, so a response built without setSuccess reads as a failure.
     */
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
