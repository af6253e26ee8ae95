/*
 * Puts up a one-pixel window in the top-left corner that ends itself with RESULT_OK once the
 * application reports the screen turning on, or when the activity is restarted. It registers a
 * screen-state listener with MyApplication in onCreate, and that listener unregisters itself
 * before finishing.
 */
package cn.calvito.lskj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.device.Logger2;

import cn.calvito.lskj.MyApplication;

import com.mnclighting.smart.R;

public class LiveActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        Logger2.logDebug("");
        Window window = getWindow();
        //放在左上角
        window.setGravity(Gravity.START | Gravity.TOP);
        //一个像素
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height of 1, with x and y offsets of 0 from the top-left gravity, shrink the
        // window to a single pixel.
        params.width = 1;
        params.height = 1;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        finishCallback = new MyApplication.StateListener() {
            @Override
            public void onScreenOn() {
                ((MyApplication) LiveActivity.this.getApplication()).removeStateListener(LiveActivity.this.finishCallback);
                LiveActivity.this.setResult(RESULT_OK);
                LiveActivity.this.finish();
            }

            @Override
            public void onScreenOff() {
            }
        };
        ((MyApplication) getApplication()).addStateListener(finishCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Returning from the stopped state ends the activity the same way screen-on does, with
        // RESULT_OK.
        setResult(RESULT_OK);

        finish();
        super.onRestart();
    }

    private MyApplication.StateListener finishCallback;

}
