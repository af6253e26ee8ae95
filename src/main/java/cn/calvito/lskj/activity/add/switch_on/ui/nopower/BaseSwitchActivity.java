/*
 * Abstract base for the switch setup screens. It closes the screen when the EventBus reports a
 * gateway disconnect, and it hides the soft keyboard when the switch type image is tapped. It
 * subscribes to EventBus at the end of onCreate and unsubscribes in both finish and onDestroy, so
 * the subscription is dropped even when the activity is destroyed without finish. Device messages
 * from BaseWatchActivity are ignored here.
 */
package cn.calvito.lskj.activity.add.switch_on.ui.nopower;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.calvito.lskj.activity.BaseWatchActivity;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseSwitchActivity extends BaseWatchActivity implements Observer {

    private ImageView switchTypeImage;

    @Override
    public void onDeviceMessage(Object obj, int what) {
    }

    @Override
    public void finish() {
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up right after super.onCreate, so a layout containing img_switch_type must
        // already be set by then. Otherwise the lookup returns null and setting the listener
        // fails.
        switchTypeImage = (ImageView) findViewById(R.id.img_switch_type);
        switchTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        EventBus.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NameEvent) {
            NameEvent event = (NameEvent) arg;
            if (event.name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
