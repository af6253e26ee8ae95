package app.ui.alert;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices for the outcome of an action: error and success, each a toast ready to show.
 */
public class AlertHelper {

    public static Toast error(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
