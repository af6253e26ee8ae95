// Stand-in for the iFlytek speech SDK's dictation dialog: while shown it listens; hear(text) is
// what the microphone picks up, handed back as the cloud's dictation JSON (one word per character
// in "ws"), after which the dialog closes as the SDK's does.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
    private static RecognizerDialog listening;
    private static int sn;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setTag("title");
        layout.addView(title);
        TextView link = new TextView(context);
        link.setTag("textlink");
        layout.addView(link);
        setContentView(layout);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        listening = this;
    }

    @Override
    public void dismiss() {
        if (listening == this) {
            listening = null;
        }
        super.dismiss();
    }

    /** The dialog now listening, or null. */
    public static RecognizerDialog getListening() {
        return listening;
    }

    /** The user says text to the dialog now listening; false if none listens. */
    public static boolean hear(String text) {
        RecognizerDialog dialog = listening;
        if (dialog == null || dialog.listener == null) {
            return false;
        }
        if (text.isEmpty()) {
            dialog.dismiss();
            dialog.listener.onError(new SpeechError(10118, "您好像没有说话哦"));
            return true;
        }
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                JSONObject cw = new JSONObject().put("sc", 0).put("w", text.substring(i, text.offsetByCodePoints(i, 1)));
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
            }
            JSONObject json = new JSONObject().put("sn", ++sn).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws);
            dialog.listener.onResult(new RecognizerResult(json.toString()), true);
        } catch (JSONException e) {
            dialog.listener.onError(new SpeechError(10109, e.getMessage()));
        }
        dialog.dismiss();
        return true;
    }
}
