package com.iote.domain;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * Reply of the cloud API: success flag, error code and message, and the result kept as JSON.
 */
public class ResponseMessage extends ResponseBase {
    private JsonElement result;

    /**
     * A boolean, string or number result comes back as that value; an object or array as its
     * JSON, whose toString callers parse again.
     */
    public Object getResult() {
        if (result instanceof JsonPrimitive) {
            JsonPrimitive primitive = (JsonPrimitive) result;
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isString()) {
                return primitive.getAsString();
            }
            return primitive.getAsNumber();
        }
        return result;
    }

    @Override
    public String toString() {
        return "ResponseMessage{success=" + isSuccess() + ", errorCode=" + getErrorCode() + ", errorMsg=" + getErrorMsg() + ", result=" + result + "}";
    }
}
