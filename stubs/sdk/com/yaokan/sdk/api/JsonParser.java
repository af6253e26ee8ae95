// Stand-in for the Yaokan IR SDK JSON helper (vendor SDK, not served by any registry).
package com.yaokan.sdk.api;

import com.google.gson.Gson;

import org.json.JSONException;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parseObjecta(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) throws JSONException {
        return gson.toJson(object);
    }
}
