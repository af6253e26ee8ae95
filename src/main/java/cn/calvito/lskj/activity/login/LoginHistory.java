/*
 * Keeps up to three remembered login names in SharedPreferences keys "history0" to "history2",
 * where an empty string marks a free slot. getHistory reads them in slot order, and saveHistory
 * fills the lowest free slot.
 */
package cn.calvito.lskj.activity.login;

import android.content.SharedPreferences;

import cn.calvito.le_android_sdk.common.SdkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class LoginHistory {


    public static ArrayList<String> getHistory() {
        ArrayList<String> histories = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String value = SdkApplication.instance.sharedPreferences.getString("history" + i, "");
            if (value.length() > 0) {
                histories.add(value);
            }
        }
        return histories;
    }

    // Stores up to three login names; when all slots are taken a random one is replaced
    public static void saveHistory(final String userName) {
        HashMap<Integer, String> historyMap = new HashMap<>();
        for (int i = 0; i < 3; i++) {
            String value = SdkApplication.instance.sharedPreferences.getString("history" + i, "");
            if (value.length() > 0) {
                historyMap.put(i, value);
            }
        }
        // A name already stored is not saved again or moved. An empty userName is never found in
        // the map, so it is written as "" and leaves its slot free, or empties a random slot when
        // all three are taken.
        if (historyMap.containsValue(userName)) {
            return;
        }
        if (historyMap.size() == 3) {
            Random random = new Random();
            int index = random.nextInt(3);
            // commit writes synchronously before returning.
            SdkApplication.instance.sharedPreferences.edit().putString("history" + index, userName).commit();
        } else {
            for (int i = 0; i < 3; i++) {
                if (!historyMap.containsKey(i)) {
                    SharedPreferences.Editor editor = SdkApplication.instance.sharedPreferences.edit().putString("history" + i, userName);
                    editor.commit();
                    return;
                }
            }
        }
    }

}
