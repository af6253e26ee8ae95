// Stand-in for the Toasty styled-toast library (not served by Maven Central): red error and green success toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message) {
        return styled(context, message, 0xffd32f2f);
    }

    public static Toast success(Context context, CharSequence message) {
        return styled(context, message, 0xff388e3c);
    }

    /**
     * Unlike Toasty, which adds an icon by default, these toasts show text alone.
     */
    private static Toast styled(Context context, CharSequence message, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xffffffff);
        text.setBackgroundColor(color);
        text.setPadding(24, 12, 24, 12);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
