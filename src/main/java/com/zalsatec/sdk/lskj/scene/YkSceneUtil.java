package com.zalsatec.sdk.lskj.scene;

/**
 * Names of the YK infrared blasters, looked up by the blaster's MAC (the 12-character code a B5
 * device carries in its control string).
 */
public class YkSceneUtil {

    /**
     * The blaster's display name. Blasters are known only through the YK device registry, which is
     * not built yet, so the MAC itself is shown for now.
     */
    public static String getSceneName(String mac) {
        return mac;
    }
}
