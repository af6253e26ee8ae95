/*
 * Passes text through TextCodec.encode when enabled is set and returns it unchanged otherwise.
 */
package app.device;

import codec.text.TextCodec;

public class SecureTextHelper {

    public static boolean enabled = false;

    public static String processText(String text) {
        return enabled ? TextCodec.encode(text, "") : text;
    }
}
