// Stand-in for DSBridge (wendu.dsbridge): a WebView whose page calls "namespace.method" on added Java objects.
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    private String call(String methodName, String argStr) {
        int dot = methodName.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : methodName.substring(0, dot));
        String name = methodName.substring(dot + 1);
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            if (target == null) return ret.toString();
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            Object data = args.opt("data");
            final String cb = args.optString("_dscbstub", null);
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) continue;
                if (m.getParameterTypes().length == 2) {
                    m.invoke(target, data, new CompletionHandler<Object>() {
                        public void complete(Object value) { reply(cb, value, true); }
                        public void complete() { reply(cb, null, true); }
                        public void setProgressData(Object value) { reply(cb, value, false); }
                    });
                    ret.put("code", 0);
                } else if (m.getParameterTypes().length == 1) {
                    ret.put("code", 0);
                    ret.put("data", m.invoke(target, data));
                }
                break;
            }
        } catch (Exception e) {
            android.util.Log.e("DWebView", "call " + methodName, e);
        }
        return ret.toString();
    }

    private void reply(final String cb, Object value, boolean complete) {
        if (cb == null) return;
        // Every value reaches the page as a quoted string, and null as an empty string; DSBridge
        // itself passes the value as JSON, so numbers and objects keep their type.
        final String script = String.format("%s(%s);%s", cb, JSONObject.quote(String.valueOf(value == null ? "" : value)),
                complete ? "delete window." + cb : "");
        post(new Runnable() {
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
