/*
 * Turns a JSON object text into a map with Gson. parse and toMap keep Gson's own value types,
 * while parseMap turns every value into a string.
 */
package app.device;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 对象转 Map（如登录返回中取 access_token）
 */
public class JsonMapUtils {

    public static Map<String, Object> parse(String json) {
        // With Object as the value type, Gson reads JSON numbers as Double, so 1 comes back as
        // 1.0.
        return new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    public static Map<String, Object> toMap(String json) {
        return parse(json);
    }

    /**
     * 值为字符串；数字、布尔按原文，对象、数组为其 JSON 文本，null 为 null
     */
    public static Map<String, String> parseMap(String json) {
        Map<String, String> map = new HashMap<>();
        // Throws if the text is not a JSON object, for example an array.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                map.put(entry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                // Primitives keep their source text: true becomes "true" and 12 becomes "12".
                map.put(entry.getKey(), value.getAsString());
            } else {
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
