/*
 * Lists the account's alert messages from the SDK message service and lets the user refresh the
 * list, open a message's picture, or select and delete several messages. loadMessages fetches the
 * list and hands it to the adapter; it runs on start, on refresh and after a successful delete.
 * The delete button toggles an edit mode that shows the delete bar and puts the adapter into
 * select mode. The select-all and confirm buttons act on the adapter's checked map. Refresh and
 * item taps share one timestamp to throttle rapid clicks.
 */
package cn.calvito.tuya.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.device.Logger2;

import cn.calvito.tools.ToastUtil2;
import cn.calvito.tuya.camera.TuyaResIds;
import cn.calvito.tuya.camera.ViewIds;
import cn.calvito.tuya.camera.adapter.AlertMessageAdapter;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TuyaAlertListActivity extends Activity {

    private AlertMessageAdapter adapter;
    /**
     * Time of the last refresh or item tap in milliseconds, shared by both handlers. It starts at
     * 0, so the first tap always passes.
     */
    private long lastClickTime;

    private TextView deleteButton;
    private TextView allSelectButton;

    private View deleteLayout;
    /**
     * True while the list is in select mode; only the delete button flips it.
     */
    private boolean editMode;
    /**
     * Tracks the select-all toggle on its own; neither leaving edit mode nor a delete resets it.
     */
    private boolean allSelected;
    private ListView listView;


    /**
     * On success the adapter's whole list is replaced with the result. On error the old list stays
     * and only a toast shows the message.
     */
    private void loadMessages() {
        TuyaHomeSdk.getMessageInstance().getMessageList(new ITuyaDataCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> result) {
                ToastUtil2.show("获取成功");
                adapter.setMessages(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil2.show("获取异常：" + errorMessage);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TuyaResIds.activity_tuya_alert_list);
        adapter = new AlertMessageAdapter(this);
        findViewById(ViewIds.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ViewIds.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowClickTime = System.currentTimeMillis();
                Logger2.logDebug("更改时间 " + (nowClickTime - lastClickTime));
                // Taps less than 1000 ms apart are refused. A refused tap still updates
                // lastClickTime, so with taps at 0, 800 and 1600 ms both later taps are refused,
                // since each comes 800 ms after the one before.
                if (nowClickTime - lastClickTime < 1000) {
                    Logger2.logDebug("点击时间太接近");
                    ToastUtil2.show("点击太频繁了");
                    lastClickTime = nowClickTime;
                    return;
                }
                lastClickTime = nowClickTime;
                loadMessages();
            }
        });
        deleteLayout = findViewById(ViewIds.delete_layout);
        deleteButton = (TextView) findViewById(ViewIds.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode hides the delete bar and turns off the adapter's select mode;
                // entering does the reverse and relabels the button.
                if (editMode) {
                    editMode = false;
                    deleteButton.setText("删除");
                    deleteLayout.setVisibility(View.GONE);
                    adapter.setSelectMode(false);
                } else {
                    editMode = true;
                    deleteButton.setText("取消");
                    deleteLayout.setVisibility(View.VISIBLE);
                    adapter.setSelectMode(true);
                }
            }
        });

        listView = (ListView) findViewById(ViewIds.listview);

        listView.setAdapter(adapter);

        allSelectButton = (TextView) findViewById(ViewIds.all_select);
        allSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAll ends up equal to the new allSelected value, so each tap alternates
                // between checking and clearing every item in the adapter.
                boolean checkAll = true;
                if (allSelected) {
                    allSelected = false;
                    checkAll = false;
                    allSelectButton.setText("全选");

                } else {
                    allSelected = true;
                    allSelectButton.setText("全不选");
                    checkAll = true;
                }

                adapter.selectAll(checkAll);
            }
        });
        findViewById(ViewIds.delete_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys of the adapter's checked map are the message ids to delete. An empty
                // map only shows a prompt.
                if (adapter.checkedMap.size() == 0) {
                    ToastUtil2.show("请选择要删除消息");
                } else {
                    Set<String> ids = adapter.checkedMap.keySet();
                    // The key set is copied into a list because deleteMessages takes a List.
                    List<String> messageIds = new ArrayList<>(ids);
                    TuyaHomeSdk.getMessageInstance().deleteMessages(messageIds, new IBooleanCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil2.show("删除成功");
                            // After a delete the list is fetched again rather than edited locally,
                            // and edit mode stays as it was.
                            loadMessages();
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            ToastUtil2.show("删除失败：" + errorMessage);
                        }
                    });
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long nowClickTime = System.currentTimeMillis();
                Logger2.logDebug("更改时间 " + (nowClickTime - lastClickTime));
                // Item taps use a 900 ms window against the same timestamp, so a tap shortly after
                // a refresh is refused as well.
                if (nowClickTime - lastClickTime < 900) {
                    Logger2.logDebug("点击时间太接近");
                    ToastUtil2.show("点击太频繁了");
                    lastClickTime = nowClickTime;
                    return;
                }
                lastClickTime = nowClickTime;
                // Opens the picture viewer, passing the tapped message's attachPics value as the
                // "img_url" extra.
                Intent intent = new Intent(TuyaAlertListActivity.this, TuyashowImgActivity.class);
                intent.putExtra("img_url", adapter.getItem(position).getAttachPics());
                startActivity(intent);
            }
        });
        // Initial fetch. The adapter is already attached, so results appear as soon as the
        // callback delivers them.
        loadMessages();


    }
}
