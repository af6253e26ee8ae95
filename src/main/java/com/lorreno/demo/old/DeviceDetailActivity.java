/*
 * Shows and edits one device channel, picked by its index in the app's shared channel list.
 * onCreate binds views and click handlers in findView, then initData resolves the channel and
 * starts asynchronous DeviceManager2 queries; their Handler callbacks fill in alarm plan, image
 * reverse, LED, Wi-Fi and record-count state. initView runs only if initData did not close the
 * screen. The three check boxes share onCheckedChanged, which sends each toggle to the device, so
 * every change the code makes to a box detaches that listener first. Unbind and rename replies
 * update the shared channel object and notify observers through LCobservable.
 */
package com.lorreno.demo.old;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.tools.StatusBarUtils;
import com.google.gson.Gson;
import com.calvito.lskj_base.ColorRes2;
import com.lorreno.demo.LCmediaPlayApp;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.session.DeviceManager2;
import com.lorreno.demo.listview.RecordListActivity;
import com.lorreno.demo.mediaplay.MediaPlayActivity;
import com.lorreno.demo.message.AlarmMessageActivity;
import com.lorreno.opensdk.api.bean.DeviceAlarmPlan;
import com.lorreno.opensdk.api.client.BaseResponse;
import com.calvito.lskj_base.helper.DialogFactory;
import com.calvito.lskj_base.helper.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One listener serves all three check boxes; onCheckedChanged tells them apart by view id.
 */
public class DeviceDetailActivity extends AppCompatActivity  implements CompoundButton.OnCheckedChangeListener {
    private ImageView img_device;
    private TextView tv_display_name;
    private TextView tv_bindTime;
    private TextView tv_wifi;
    private LinearLayout llLED,ll_alarm_video;
    private TextView tv_alarm_video_num;
    private CheckBox scLED,scSportCheck,cb_is_reverse;
    /**
     * Element of LCmediaPlayApp.channelInfoList set in initData. Rename and offline state are
     * written to this shared object, and unbind removes it from that list by reference.
     */
    private ChannelInfo channelInfo;
    /**
     * Created only when an unbind starts, and dismissed from the delete reply handler.
     */
    private Dialog loadingDialog;

    /**
     * The click handlers read channelInfo when tapped, not when registered, so they can be wired
     * up before initData resolves the channel.
     */
    private void findView() {
        findViewById(ViewIds.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceDetailActivity.this.finish();
            }
        });
        img_device = (ImageView) findViewById(ViewIds.img_video_device);
        tv_display_name=(TextView) findViewById(ViewIds.tv_display_name);
        tv_bindTime=(TextView) findViewById(ViewIds.tv_bindTime);
        tv_wifi=(TextView) findViewById(ViewIds.tv_wifi);
        llLED=(LinearLayout) findViewById(ViewIds.ll_led);
        ll_alarm_video=(LinearLayout) findViewById(ViewIds.ll_alarm_video);
        tv_alarm_video_num=(TextView) findViewById(ViewIds.tv_alarm_video_num);
        findViewById(ViewIds.tv_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDeviceDialog();
            }
        });
        findViewById(ViewIds.ll_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the name currently shown, which already includes any
                // earlier successful rename.
                showRenameDialog(tv_display_name.getText().toString());
            }
        });
        findViewById(ViewIds.ll_alarm_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this,RecordListActivity.class);
                intent.putExtra("UUID",channelInfo.getUuid());
                intent.putExtra("TYPE",2);
                intent.putExtra("MEDIA_TITLE", StringRes2.local_records_name);
                startActivity(intent);
            }
        });
        findViewById(ViewIds.ll_alarm_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this, AlarmMessageActivity.class);
                intent.putExtra("sn", channelInfo.getDeviceCode());
                intent.putExtra("UUID", channelInfo.getUuid());
                intent.putExtra("index", channelInfo.getIndex());
                startActivity(intent);
            }
        });
        findViewById(ViewIds.ll_sdcard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInitSDcardDialog();
            }
        });
        findViewById(ViewIds.tv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this,MediaPlayActivity.class);
                intent.putExtra("UUID",channelInfo.getUuid());
                intent.putExtra("TYPE",1);
                intent.putExtra("MEDIA_TITLE", StringRes2.live_play_name);
                // Launched with request code 0, unlike the other screens, which use plain
                // startActivity.
                startActivityForResult(intent,0);
            }
        });
        scLED=(CheckBox)findViewById(ViewIds.sc_led);
        scSportCheck=(CheckBox)findViewById(ViewIds.sc_dynamic_check);
        cb_is_reverse=(CheckBox)findViewById(ViewIds.cb_is_reverse);
        // The listeners are attached here, before initData, so the query callbacks below must
        // remove them while setting state read from the device.
        scLED.setOnCheckedChangeListener(this);
        scSportCheck.setOnCheckedChangeListener(this);
        cb_is_reverse.setOnCheckedChangeListener(this);
    }


    /**
     * Returns true when it has called finish(), telling onCreate to skip initView, which would
     * otherwise dereference a null channelInfo. Example: a missing position extra reads as -1, so
     * the activity closes at once.
     */
    private boolean initData(){
        int position=getIntent().getIntExtra("position",-1);
        if(position<0){
            finish();
            return true;
        }
        // An index past the end of the list means the list is stale. The app is asked to reload it
        // and the screen closes; for example, position 3 with a list of size 3 lands here.
        if(LCmediaPlayApp.channelInfoList.size()<=position){
            LCmediaPlayApp.loadChannelList();
            finish();
            return true;
        }
        channelInfo=LCmediaPlayApp.channelInfoList.get(position);
        if(channelInfo==null){
            finish();
            return true;
        }
        //获取布防状态
        DeviceManager2.getInstance().getAlarmPlan(channelInfo.getDeviceCode(), String.valueOf(channelInfo.getIndex()),new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The reply object is serialized back to JSON and searched as text rather than
                // read field by field. If it holds an enabled rule the box is checked. If the plan
                // has no rules at all, a default rule is written to the device.
                if(msg.what== 0) {
                    if(new Gson().toJson(msg.obj).contains("\"enable\":true")){
                        // Detached because setChecked fires onCheckedChanged, which would send
                        // setMotionDetect back to the device with the value just read.
                        scSportCheck.setOnCheckedChangeListener(null);
                        scSportCheck.setChecked(true);
                        scSportCheck.setOnCheckedChangeListener(DeviceDetailActivity.this);

                    }
                    else if(new Gson().toJson(msg.obj).contains("\"rules\":[]")){
                        // Default rule: the whole day, all seven weekdays, enabled.
                        DeviceAlarmPlan.ResponseData.RulesElement rulesElement = new DeviceAlarmPlan.ResponseData.RulesElement();
                        rulesElement.beginTime="00:00:00";
                        rulesElement.endTime="23:59:59";
                        rulesElement.period="Monday,Tuesday,Wednesday,Thursday,Friday,Saturday,Sunday";
                        rulesElement.enable=true;
                        String nowMillis = String.valueOf(System.currentTimeMillis());
                        // Dropping the last three digits of the millisecond clock gives whole
                        // seconds: 98765432 ms becomes 98765.
                        rulesElement.timestamp=Long.valueOf(nowMillis.substring(0,nowMillis.length()-3));
                        ArrayList<DeviceAlarmPlan.ResponseData.RulesElement>list = new ArrayList<>();
                        list.add(rulesElement);
                        DeviceManager2.getInstance().setAlarmPlan(channelInfo.getDeviceCode(), String.valueOf(channelInfo.getIndex()), list, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The box is checked only if the write reply serializes with an
                                // enabled rule. This handler does not look at msg.what.
                                if (new Gson().toJson(msg.obj).contains("\"enable\":true")) {
                                    scSportCheck.setOnCheckedChangeListener(null);
                                    scSportCheck.setChecked(true);
                                    scSportCheck.setOnCheckedChangeListener(DeviceDetailActivity.this);
                                }
                            }
                        });
                    }
                }
            }
        });
        DeviceManager2.getInstance().getImageReverse(channelInfo.getDeviceCode(),String.valueOf(channelInfo.getIndex()),new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what== 0){
                  // The box is checked if the text reverse appears anywhere in the serialized
                  // reply, as a key or as a value; otherwise it keeps its layout default.
                  if(new Gson().toJson(msg.obj).contains("reverse")){
                      cb_is_reverse.setOnCheckedChangeListener(null);
                      cb_is_reverse.setChecked(true);
                      cb_is_reverse.setOnCheckedChangeListener(DeviceDetailActivity.this);
                  }
                }
            }
        });
        DeviceManager2.getInstance().getLedStatus(channelInfo.getDeviceCode(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 2 hides the LED row entirely. what 0 shows the row and checks the switch
                // when the status reads on. Other codes leave the row as laid out.
                if(msg.what== 2){
                    llLED.setVisibility(View.GONE);
                }
                else if(msg.what== 0){
                    llLED.setVisibility(View.VISIBLE);
                    if(new Gson().toJson(msg.obj).contains("\"status\":\"on\"")){
                        scLED.setOnCheckedChangeListener(null);
                        scLED.setChecked(true);
                        scLED.setOnCheckedChangeListener(DeviceDetailActivity.this);
                    }
                }
            }
        });
        DeviceManager2.getInstance().getWifiInfo(channelInfo.getDeviceCode(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what== 0) {
                    // The body is parsed into CurrentWifi. A malformed body, or a missing result
                    // or data object, throws inside the try; the exception is caught, so the Wi-Fi
                    // text simply stays unchanged.
                    BaseResponse resp= (BaseResponse) ((DeviceManager2.SdkResult)msg.obj).response;
                    try{
                        CurrentWifi wifi = new Gson().fromJson(resp.getBody(), CurrentWifi.class);
                        if (wifi!=null){
                            tv_wifi.setText(wifi.getResult().getData().getSsid());
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The query range runs from a fixed start to the end of today. The end is today's date in
        // yyyy-MM-dd, in the default time zone, followed by 23:59:59.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = simpleDateFormat.format(new Date());
        String sTime="2017-05-17 00:00:00";
        String eTime=date+" 23:59:59";
        DeviceManager2.getInstance().queryRecords(channelInfo, sTime, eTime,"queryRecordNum", new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what== 0) {
                    // msg.arg1 carries the record count; zero or a negative value is shown as 0.
                    if (msg.arg1 > 0) {
                        tv_alarm_video_num.setText(String.valueOf(msg.arg1));
                    } else {
                        tv_alarm_video_num.setText(String.valueOf(0));
                    }
                }
                else {
                    // On failure, an error text containing DV1007 marks the shared channel Offline
                    // and shows the offline label in place of the count. Other failures leave the
                    // count as it was.
                    if(msg.obj.toString()!=null&&msg.obj.toString().contains("DV1007")){
                        channelInfo.setState(ChannelInfo.ChannelState.Offline);
                        tv_alarm_video_num.setText(StringRes2.lc_deivice_offline);
                    }
                }
            }
        });
        // false means channelInfo is set and the queries are running, so onCreate goes on to
        // initView.
        return false;
    }
    /**
     * Fills only what channelInfo already holds; the device code goes into tv_bindTime, and the
     * image loads asynchronously into img_device.
     */
    private void initView(){
        tv_display_name.setText(channelInfo.getName());
        tv_bindTime.setText(channelInfo.getDeviceCode());
        ImageLoader.getInstance().displayImage(channelInfo.getBackgroudImgURL(),img_device);
    }



    /**
     * 显示解绑的对话框
     */
    private void showDeleteDeviceDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.lc_dialog_titel_tip);
        builder.setMessage(StringRes2.lc_device_detail_if_continue_delete_device);
        builder.setNegativeButton(StringRes2.lc_cancel_txt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(StringRes2.lc_dialog_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Kept in a field so the reply handler can dismiss it whichever way the request
                // ends.
                loadingDialog = DialogFactory.createLoadingDialog(DeviceDetailActivity.this, getString(StringRes2.lc_device_detail_deleting));
                loadingDialog.show();
                DeviceManager2.getInstance().deleteDevice(channelInfo.getDeviceCode(), new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        DeviceManager2.SdkResult result= (DeviceManager2.SdkResult) msg.obj;
                        if(msg.what== 0) {
                            ToastUtils.showToast(getString(StringRes2.lc_device_detail_delete_success));
                            // The same object is removed from the shared list, so any adapter
                            // built on that list sees the removal when it refreshes. Observers
                            // then get an updete message carrying the removed channel.
                            LCmediaPlayApp.channelInfoList.remove(channelInfo);
                            LCobservable.getInstance().postStatus(new LCnotifyMessage("updete", channelInfo));
                            DeviceDetailActivity.this.finish();
                        }
                        else{
                            // The failure text comes from the SdkResult message.
                            Toast.makeText(getApplicationContext(),result.msg,Toast.LENGTH_SHORT).show();
                        }
                        // Runs after finish() on success too, because finish only schedules the
                        // close; the dialog is therefore dismissed in both branches.
                        loadingDialog.dismiss();
                    }
                });



            }
        });
        builder.show();
    }

    /**
     * Formats the card for this channel only after the user confirms. Success resets the shown
     * record count.
     */
    private void showInitSDcardDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.lc_dialog_titel_tip);
        builder.setMessage(StringRes2.le_device_detail_delete_sd_tip);
        builder.setNegativeButton(StringRes2.lc_cancel_txt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(StringRes2.lc_dialog_continue, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                //操作sd卡需要用SN和通道号码
                DeviceManager2.getInstance().formatSdcard(channelInfo.getDeviceCode(), String.valueOf(channelInfo.getIndex()), new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Runs for any reply. On success the record count is reset to 0, on
                        // failure the error is shown; the dialog is closed either way.
                        if(msg.what== 0) {
                            tv_alarm_video_num.setText(String.valueOf(0));
                        } else if(msg.obj instanceof DeviceManager2.SdkResult) {
                            Toast.makeText(getApplicationContext(),((DeviceManager2.SdkResult) msg.obj).msg,Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
            }
        });
        builder.show();

    }
    /**
     * setView with spacing arguments is a restricted API in the support AlertDialog.Builder, hence
     * the lint suppression; the 20s pad the EditText on each side.
     */
    @SuppressLint("RestrictedApi")
    private void showRenameDialog(String device_name) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(StringRes2.lc_device_detail_rename_device);
        final EditText editText = new EditText(this);
        if(device_name!=null){
            editText.setText(device_name);
            // Puts the cursor after the current name.
            editText.setSelection(device_name.length());
        }

        builder.setView(editText, 20, 20, 20, 20);
        builder.setNegativeButton(StringRes2.lc_cancel_txt, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(StringRes2.lc_save, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                final String newName=editText.getText().toString().trim();
                // Input that is only whitespace trims to empty and is refused with a toast; no
                // request is sent.
                if (newName.length() == 0) {
                    ToastUtils.showToast(getString(StringRes2.lc_name_unalbe_null));
                    return;
                }

                // The argument order here is channel index, new name, then device code, unlike the
                // other calls, which take the device code first.
                DeviceManager2.getInstance().renameDevice(String.valueOf(channelInfo.getIndex()), newName, channelInfo.getDeviceCode(), new Handler(){
                    @Override
                    public void handleMessage(Message msg) {

                        super.handleMessage(msg);
                        dialog.dismiss();
                        // The label and the shared channelInfo change only on success. Observers
                        // get an updete message with an empty object, so they cannot read the new
                        // name from the message.
                        if(msg.what== 0) {
                            tv_display_name.setText(newName);
                            channelInfo.setName(newName);
                            LCobservable.getInstance().postStatus(new LCnotifyMessage("updete",""));
                        } else{
                            Toast.makeText(getApplicationContext(), StringRes2.lc_rename_fail,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        builder.show();

    }
    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Runs only on user toggles, because each change made by the code detaches this listener
     * first. Each branch sends the new value and, if the reply's what is not 0, flips the box back
     * with the listener detached, so the rollback sends nothing. Example: the user turns the LED
     * on, setLedStatus("on") fails, and the box returns to off without sending "off".
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        if(buttonView.getId()== ViewIds.sc_led){
            String ledStatus=isChecked?"on":"off";
            DeviceManager2.getInstance().setLedStatus(ledStatus, channelInfo.getDeviceCode(), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what!=0){
                        scLED.setOnCheckedChangeListener(null);
                        scLED.setChecked(!isChecked);
                        scLED.setOnCheckedChangeListener(DeviceDetailActivity.this);
                    }
                }
            });
        }
        else if(buttonView.getId()== ViewIds.sc_dynamic_check){
            // Motion detection and image reverse need the channel index as well as the device
            // code; the LED call takes only the code.
            DeviceManager2.getInstance().setMotionDetect(isChecked, channelInfo.getDeviceCode(), String.valueOf(channelInfo.getIndex()), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what!=0){
                        scSportCheck.setOnCheckedChangeListener(null);
                        scSportCheck.setChecked(!isChecked);
                        scSportCheck.setOnCheckedChangeListener(DeviceDetailActivity.this);
                    }
                }
            });
        }
        else if(buttonView.getId()== ViewIds.cb_is_reverse){
            DeviceManager2.getInstance().setImageReverse(isChecked, channelInfo.getDeviceCode(), String.valueOf(channelInfo.getIndex()), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what!=0){
                        cb_is_reverse.setOnCheckedChangeListener(null);
                        cb_is_reverse.setChecked(!isChecked);
                        cb_is_reverse.setOnCheckedChangeListener(DeviceDetailActivity.this);
                    }
                }
            } );
        }
    }

    /**
     * Order matters: the views must be bound before initData starts callbacks that write into
     * them, and initView must wait until channelInfo is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ColorRes2.colorPrimaryDark);
        setContentView(LayoutIds.activity_device_detail_lc);
        findView();
        if(initData()) return;
        initView();
    }

}
