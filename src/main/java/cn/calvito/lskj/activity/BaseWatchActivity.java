/*
 * Forwards events from the shared ServiceStarter observer list to subclasses through
 * onDeviceMessage. The observer is added in onResume and removed in onStop. Code 1000 first shows
 * a long toast, and then every event, including 1000, is handed to the subclass.
 */
package cn.calvito.lskj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.calvito.le_android_sdk.LAN.ServiceStarter;
import cn.calvito.le_android_sdk.LAN.d.ObserverAdapter;

import com.mnclighting.smart.R;

public abstract class BaseWatchActivity extends Activity {

    public abstract void onDeviceMessage(Object message, int code);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Adding here but removing in onStop keeps the observer attached while the activity is
        // paused and still visible.
        ServiceStarter.getInstance(this).addObserver(callback);
        super.onResume();
    }

    @Override
    protected void onStop() {
        ServiceStarter.getInstance(this).removeObserver(callback);
        super.onStop();
    }

    public ObserverAdapter callback = new ObserverAdapter() {
        @Override
        public void onEvent(Object message, int code) {
            // 1000: gateway went offline
            if (code == 1000) {
                Toast.makeText(BaseWatchActivity.this, R.string.gateway_offline_hint, Toast.LENGTH_LONG).show();
            }
            BaseWatchActivity.this.onDeviceMessage(message, code);
        }
    };
}
