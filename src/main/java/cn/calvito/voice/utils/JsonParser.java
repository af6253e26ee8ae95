package cn.calvito.voice.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech SDK's dictation JSON.
 */
public class JsonParser {

    /**
     * The words of one result joined: the first candidate of each "ws" entry, e.g.
     * {"ws":[{"cw":[{"w":"打开"}]},{"cw":[{"w":"客厅灯"}]}]} gives "打开客厅灯"; "" when unreadable.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray cw = words.getJSONObject(i).getJSONArray("cw");
                text.append(cw.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
