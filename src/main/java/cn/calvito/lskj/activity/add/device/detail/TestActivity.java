/*
 * Loads a fixed help page for adding devices into the layout's WebView when the screen is created;
 * the screen has no other behavior.
 */
package cn.calvito.lskj.activity.add.device.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.mnclighting.smart.R;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        WebView wb_test= (WebView) findViewById(R.id.wb_test);
        wb_test.loadUrl("http://app.smarthome.example/native/app/guide/AddDeviceHelp.html");
    }
}
