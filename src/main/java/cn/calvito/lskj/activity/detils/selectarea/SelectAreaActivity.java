/*
 * Lets the user pick scene areas and returns the choice to the caller. initViews builds an
 * AreaSelectAdapter seeded with the names previously selected and sets the "all" icon from them.
 * initData wires the clicks, registers this screen as the adapter's toggle listener and as an
 * EventBus observer. Confirming returns lamp numbers and names with result code 991. A
 * gateway-disconnect event closes the screen.
 */
package cn.calvito.lskj.activity.detils.selectarea;

import android.content.Intent;
import android.view.View;

import cn.calvito.lskj.listener.ToggleListener;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.adapter.AreaSelectAdapter;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

public class SelectAreaActivity extends AppCompatActivityPresenter<SelectAreaViews>
        implements View.OnClickListener, ToggleListener, Observer {


    private AreaSelectAdapter adapter;


    private void returnResult() {
        Intent intent = new Intent();
        // The caller reads these two extras, "SelectAreaList" and "selectAreaName", together with
        // result code 991 to recognise this result.
        intent.putExtra("SelectAreaList", adapter.getSelectedLampNums());
        intent.putExtra("selectAreaName", adapter.getSelectedNames());
        setResult(991, intent);
        finish();
    }

    @Override
    public void onToggle(boolean allSelected) {
        if (allSelected) {
            // Called through adapter.setSelectionListener(this), so the icon follows the adapter's
            // all-selected state.
            delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_white);
        }
    }

    @Override
    public void finish() {
        // Runs on every exit path, including a gateway disconnect, and removes the observer;
        // onDestroy also removes it when the system destroys the screen without finish.
        EventBus.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_all_area_flayout:
                adapter.toggleAll();
                return;
            case R.id.select_area_txt:
                // Confirming is refused only when no lamp numbers are selected and the "all" item
                // is not selected either; selecting "all" alone is enough to return.
                if (adapter.getSelectedLampNums().equals("") && !adapter.allItem.isSelect()) {
                    showToast(getString(R.string.hint_no_select_area));
                    return;
                } else {
                    returnResult();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void initViews() {
        delegate.inflateContent(R.layout.activity_select_area);
        delegate.setTitle(getString(R.string.dialog_scene_select_area));
        // Read without a null check and used with contains below, so the launching intent must
        // supply this extra.
        String selectedAreaNames = getIntent().getStringExtra("selectAreaName");
        adapter = new AreaSelectAdapter(this, selectedAreaNames);
        delegate.areaListView.setAdapter(adapter);

        // The "all" icon starts checked when the passed names include the localized all-area
        // label.
        if (selectedAreaNames.contains(getString(R.string.adatper_all_area))) {
            delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_b_white);
        } else {
            delegate.includeAllSelectIcon.setImageResource(R.drawable.btn_choose_white);
        }
    }

    @Override
    protected void initData() {
        delegate.selectAreaText.setOnClickListener(this);
        delegate.includeAllAreaLayout.setOnClickListener(this);
        adapter.setSelectionListener(this);
        EventBus.getInstance().addObserver(this);
    }

    @Override
    protected Class<SelectAreaViews> delegateClass() {
        return SelectAreaViews.class;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof NameEvent) {
            String name = ((NameEvent) arg).name;
            // Only the gateway-disconnect event is handled; every other NameEvent is ignored.
            if (name.equals("gatewayinfo_disconnect")) {
                ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
                finish();
            }
        }
    }
}
