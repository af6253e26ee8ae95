/*
 * Runs an air-conditioner remote screen. initData loads the saved remote entry, its key codes and
 * a GizWifiDevice, then builds a DeviceController and an AirEvent (the YKAirYKControl singleton's
 * own when it has one) and restores the last saved state; initViews then draws the UI from that
 * state. Button presses go through onClick, which asks the AirEvent for a category's code, sends
 * it through the controller, redraws with updateStatusViews and saves state through the singleton.
 * Extra keys live in studyMap, an ordered map of names to SceneParams presets or learned code
 * strings, stored as JSON by saveToEntry. Learning is asynchronous: showKeyDialog starts it, and
 * didReceiveData takes the result and hands the new key to a rename dialog.
 */
package com.zalsatec.sdk.lskj.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SceneAdapter;
import com.zalsatec.sdk.lskj.db.DaoHelper;
import app.device.Logger2;
import app.res2.listener.AirStatusListener;
import com.calvito.lskj_base.ColorRes2;
import app.res2.DeviceTypes;
import app.res2.LayoutRes2;
import app.res2.StringIds;
import com.calvito.lskj_base.StyleRes2;
import app.res2.ViewIds;
import app.scene.SceneParams;

import cn.calvito.tools.StatusBarUtils;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yaokan.sdk.model.Air;
import com.yaokan.sdk.model.AirConCatogery;
import com.yaokan.sdk.model.AirEvent;
import com.yaokan.sdk.model.AirStatus;
import com.yaokan.sdk.model.AirV1Command;
import com.yaokan.sdk.model.AirV3Command;
import com.yaokan.sdk.model.DeviceDataStatus;
import com.yaokan.sdk.model.KeyCode;
import com.yaokan.sdk.model.RemoteControl;
import com.yaokan.sdk.utils.Utility;
import com.yaokan.sdk.wifi.DeviceController;
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener;
import com.yaokan.sdk.wifi.listener.LearnCodeListener;
import com.zalsatec.sdk.lskj.bean_dao.MyRemoteControlEntry;
import com.zalsatec.sdk.lskj.control.YKAirYKControl;
import com.zalsatec.sdk.lskj.dialog.AirSceneKeyDialog;
import com.zalsatec.sdk.lskj.dialog.KeyRenameDialog;
import com.zalsatec.sdk.lskj.dialog.RenameControlDialog;
import com.zalsatec.sdk.lskj.service.GizDeviceRegistry;
import com.zalsatec.sdk.lskj.service.RemoteHelper;
import com.zalsatec.sdk.lskj.service.YKService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 空调界面
 * 注意两件事：
 *   1. 使用AirEvent操作控制设备
 *   2. 使用它自身的方法、类来同步AirEvent，化作界面
 */
public class YKControlAirActivity extends YKBaseActivity implements IDeviceControllerListener, LearnCodeListener {

  /**
   * Read from the "add" intent extra. When non-empty, initData replaces studyMap with the default
   * modes and initViews opens the remote rename dialog with this name.
   */
  private String addName;//添加遥控器时名称

  /**
   * Database row for this remote. It is loaded by id in initData; renaming and onActivityResult
   * change it in memory, and renaming writes it back.
   */
  private MyRemoteControlEntry remoteEntry;

  private TextView nameView;//顶部名字

  private TextView titleView;//遥控器名字

  //右边旋转显示
  private ImageView speedImage;
  private ImageView verticalImage;
  private ImageView horizontalImage;

  //左边状态
  private TextView tempView;//温度
  private TextView tempUnitView;//单位

  private TextView speedText;
  private TextView verticalText;
  private TextView horizontalText;
  private TextView modeText;

  //5中模式的图标
  private String[] modeNames = new String[5];
  /**
   * Indexed by the AirStatus mode index, so its order must match modeNames as filled in onCreate.
   * A mode index outside 0..4 throws in updateStatusViews.
   */
  private int[] modeIcons = new int[]{
      DeviceTypes.yk_air_ice,
      DeviceTypes.yk_air_hot,
      DeviceTypes.yk_air_auto,
      DeviceTypes.yk_air_chushi,
      DeviceTypes.yk_air_wind
  };

  //4中风速的图标
  private int[] speedIcons = new int[]{
      DeviceTypes.yk_air_speed3, DeviceTypes.yk_air_speed1,
      DeviceTypes.yk_air_speed2, DeviceTypes.yk_air_speed3_d};
  /**
   * Used only for speedImage. Speed index 3 hides that image before this array is read, so only
   * entries 0 to 2 are ever shown there.
   */
  private int[] speedIconsDimmed = new int[]{
    DeviceTypes.yk_air_speed3_d, DeviceTypes.yk_air_speed1_d,
    DeviceTypes.yk_air_speed2_d, DeviceTypes.yk_air_speed3_d};

  //学习键
  private GridView studyGrid;
  /**
   * The adapter's last cell is the add cell, so only positions below getCount() - 1 name keys in
   * studyMap.
   */
  private SceneAdapter studyAdapter;

  //绑定的遥控器的编解码集合
  private HashMap<String,KeyCode> keyCodes = new HashMap<>();

  /**
   * Created in initData and replaced in onActivityResult. checkDeviceReady treats a null value as
   * a reason to finish.
   */
  private DeviceController controller=null;

  /**
   * Read from the RemoteControl. The value 3 selects AirV3Command and enables the speed and swing
   * controls; any other value uses AirV1Command and tracks only power, temperature and mode.
   */
  private int version=3;//协议版本号

  /**
   * May be the same object the singleton holds, so state changes made here and there are shared.
   */
  private AirEvent airEvent=null;//创建空调遥控器事件解析器

  /**
   * The learning-in-progress dialog. It is set by showStudyingDialog and nulled when the cancel
   * button or a learning result dismisses it.
   */
  private AlertDialog studyDialog;
  /**
   * Grid position that started learning. didReceiveData reads it to decide between adding a new
   * key and overwriting an existing one.
   */
  private int studyIndex;
  private String title="";
  //学习的键码
  private LinkedHashMap<String, Object> studyMap = new LinkedHashMap<>();
  /**
   * Set by the cancel button of the studying dialog, so the following DATA_LEARNING_FAILED
   * callback shows no failure toast. That callback resets it.
   */
  private boolean studyStopped = false;


  /**
   * 根据协议版本创建空调事件
   * @return 键码集为空时返回NULL
   */
  private AirEvent buildAirEvent(HashMap<String, KeyCode> keyCMDs) {
    // A null or empty code set yields null, and initData then finishes the activity. version must
    // already come from the RemoteControl, because it picks the V3 or V1 parser below.
    if(!Utility.isEmpty(keyCMDs)){//如果遥控器编解码集不为空
      AirEvent airEvent = null;
      if (version == 3) {
        airEvent = new AirV3Command(keyCMDs);
      } else {
        airEvent = new AirV1Command(keyCMDs);
      }
      return airEvent;
    }
   return null;
  }

  /**
   * 弹出学习提示对话框
   * @param position
   */
  private void showKeyDialog(final int position) {
    // Add mode: the dialog offers only the preset and learn choices.
    showKeyDialog(position, false);
  }

  /**
   * 弹出学习提示对话框
   *
   * @param position
   * @param change   编辑或添加
   */
  private AlertDialog dialog = null;
  /**
   * Builds the add or edit dialog for a grid cell. In edit mode (change true) it also adds a
   * rename button and a delete icon. The shown dialog is kept in the field because the delete
   * icon's listener gets no DialogInterface with which to dismiss it.
   */
  private void showKeyDialog(final int position, final boolean change) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes2.AlertDialog);
    builder.setTitle(getString(StringIds.yk_dialog_tip));

    View view = LayoutInflater.from(this).inflate(LayoutRes2.yk_dialog_study_or_setting, null, false);
    TextView tv_show_tip = (TextView) view.findViewById(ViewIds.tv_show_tip);
    ImageView img = (ImageView) view.findViewById(ViewIds.img_delete);

    tv_show_tip.setText(change ? StringIds.yk_air_set_mode_tip_1
        : StringIds.yk_air_set_mode_tip_2);
    builder.setView(view);
    builder.setPositiveButton(StringIds.yk_air_by_self, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        String item = studyAdapter.getItem(position);
        AirSceneKeyDialog setDialog = new AirSceneKeyDialog(YKControlAirActivity.this,
            change ? item : "", studyMap,
            new AirSceneKeyDialog.OnAirSettingListener() {
              @Override
              public void onHotKeySaved(SceneParams params, String keyName,
                  boolean deleteKey) {
                // When the preset dialog reports deleteKey, the preset takes the clicked key's
                // place in the same position. Otherwise it is appended, or it overwrites a key
                // with the same name.
                saveStudyKey(params, keyName, deleteKey ? item : "");
              }
            });
        setDialog.show();
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(StringIds.yk_air_by_study, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        // studyIndex must be set before learning starts, because didReceiveData reads it when the
        // result arrives.
        studyIndex = position;
        // 调用设备学习码接口
        controller.startLearn();
        // 弹出学习中的对话框
        showStudyingDialog();
        // 关闭对话框
        dialog.dismiss();
      }
    });

    if (change) {//修改
      builder.setNeutralButton(StringIds.yk_rename, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          String item = studyAdapter.getItem(position);
          KeyRenameDialog rDialog = new KeyRenameDialog(
              YKControlAirActivity.this,
              remoteEntry.getName(), item, studyMap,
              new KeyRenameDialog.RenameCallback() {
                @Override
                public void onRenamed(Object data, String newName,
                    boolean nameTaken) {
                  // Passing "" when the name is unchanged turns saveStudyKey into a plain put,
                  // which overwrites the key in place.
                  saveStudyKey(data, newName, item.equals(newName) ? "" : item);
                }
              });
          rDialog.show();
          dialog.dismiss();
        }
      });
      img.setVisibility(View.VISIBLE);
      img.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Removes the clicked key and persists the map, which also refreshes the grid.
          studyMap.remove(studyAdapter.getItem(position));
          saveToEntry();
          YKControlAirActivity.this.dialog.dismiss();
          YKControlAirActivity.this.dialog = null;
        }
      });
    }

    // The result is kept in the field so the delete icon's listener can dismiss this dialog.
    dialog=builder.show();
    StatusBarUtils.setDialogColor(dialog, YKControlAirActivity.this.getResources().
        getColor(ColorRes2.theme_pager_item_text));
  }

  /**
   * 为文本添加图标
   * @param textView
   * @param iconId 图标
   */
  private void setTextDrawable(TextView textView, int iconId) {
    Drawable drawable = getResources().getDrawable(iconId);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
        drawable.getMinimumHeight());
    //setCompoundDrawables setCompoundDrawablesWithIntrinsicBounds区别在于drawable是否需要设置
    textView.setCompoundDrawables(null, drawable, null, null);
  }

  /**
   * 更新状态文字、图标
   * @param currStatus
   */
  private void updateStatusViews(AirStatus currStatus) {
    // Power index 0 means off. The temperature area then shows the closed text and hides the unit,
    // but mode is still drawn below.
    if(currStatus.getPower().getIndex()==0) {//电源关
      tempView.setText(StringIds.yk_air_close);
      tempUnitView.setVisibility(View.GONE);
    }else{
      tempView.setText(currStatus.getTemp().getName());
      tempUnitView.setVisibility(View.VISIBLE);
      }
      // The mode index is used for both modeNames and modeIcons, so it must lie in 0..4.
      modeText.setText(modeNames[currStatus.getMode().getIndex()]);
      setTextDrawable(modeText, modeIcons[currStatus.getMode().getIndex()]);
      // Only version 3 updates speed and swing. For other versions, initViews draws grayed icons
      // once and this method never changes them.
      if (version == 3) {//v3协议
        setTextDrawable(speedText, speedIcons[currStatus.getSpeed().getIndex()]);
        setTextDrawable(verticalText,
            currStatus.getWindUp().getIndex() == 1 ? DeviceTypes.yk_air_ud_a
                : DeviceTypes.yk_air_ud_d);
        setTextDrawable(horizontalText,
            currStatus.getWindLeft().getIndex() == 1 ? DeviceTypes.yk_air_lr_a
                : DeviceTypes.yk_air_lr_d);
        // Speed index 3 hides the speed image; indexes 0..2 show the matching dimmed icon.
        if (currStatus.getSpeed().getIndex()==3) {
          speedImage.setVisibility(View.INVISIBLE);
        } else {
          speedImage.setVisibility(View.VISIBLE);
          speedImage.setImageResource(speedIconsDimmed[currStatus.getSpeed().getIndex()]);
        }
        // Swing index 1 shows the matching indicator; any other index hides it.
        verticalImage.setVisibility(currStatus.getWindUp().getIndex()==1 ? View.VISIBLE : View.INVISIBLE);//上下
        horizontalImage.setVisibility(currStatus.getWindLeft().getIndex()==1 ? View.VISIBLE : View.INVISIBLE);//左右
      }
    }


  /**
   * 保存学习键
   * @param data 学习键码（冷风）、SceneParams(自定义模式)
   * @param newName 新名称
   * @param oldName 旧名称 不为空时在原位置替换 否则直接添加
   */
  private void saveStudyKey(Object data, String newName, String oldName) {
    // A plain put would append a new key at the end, so the map is rebuilt to keep the renamed key
    // at the old key's position. If oldName is not in the map, nothing is added. If newName equals
    // another key, the renamed key's value replaces it.
    if (oldName != null&&oldName.length() > 0) {
      // Example: with studyMap {A, B, C}, renaming B to D gives {A, D, C}, and renaming B to C
      // gives {A, C} where C holds the new data in B's old position.
      Map<String, Object> target = new LinkedHashMap<String, Object>();
      List<String> keys=new ArrayList<>(studyMap.keySet());
      for (String key:keys) {
        if(oldName.equals(key)){//相同
          target.put(newName,data);
        }else if (!key.equals(newName)) {//原样覆盖
          target.put(key, studyMap.get(key));
        }
      }
      // Clearing and refilling keeps the same map object instead of assigning a new one.
      studyMap.clear();//清空studyMap
      studyMap.putAll(target);
    } else studyMap.put(newName, data);
    // Persists the map and refreshes the grid.
    saveToEntry();
  }

  /**
   * 打开设备列表界面
   * @param manual 作为change参数传给设备列表
   */
  private void openDeviceList(boolean manual) {
    // The request code 10001 is the one onActivityResult checks before reading the chosen MAC.
    Intent intent = new Intent(YKControlAirActivity.this, YKDeviceListActivity.class);
    intent.putExtra("currentMac", remoteEntry.getMac());
    intent.putExtra("change", manual);
    intent.putExtra("MyRemoteControlEntry", remoteEntry);
    startActivityForResult(intent, 10001);
  }

  /**
   * 检查遥控器是否连接
   *
   * @return
   */
  private boolean checkDeviceReady() {
    // Returns true when commands cannot be sent, so callers return at once. A null controller also
    // finishes the activity.
    if (controller == null) {
      showToast(getString(StringIds.yk_try_again));
      finish();
      return true;
    }

    // Refreshes the controller's device from the SDK's current list by MAC so its status is
    // current. If the MAC is no longer listed, or that device is offline, the user is told and
    // true is returned.
    if(controller.getDevice()!=null){//不为空
      GizWifiDevice latestDevice = null;
      if (GizWifiSDK.sharedInstance().getDeviceList() != null &&
          GizWifiSDK.sharedInstance().getDeviceList().size() > 0) {
        for (int i = 0; i < GizWifiSDK.sharedInstance().getDeviceList().size(); i++) {
          //如果发现当mac址相同 则替换
          if (controller.getDevice().getMacAddress().equals(
              GizWifiSDK.sharedInstance().getDeviceList().get(i).getMacAddress())) {
            latestDevice = GizWifiSDK.sharedInstance().getDeviceList().get(i);
            controller.setDevice(latestDevice);
            break;
          }
        }
      }
      if(null==latestDevice){
        showToast(getString(StringIds.yk_little_apple_not_exist));
        return true;
      }
      // Only GizDeviceOffline is rejected here; other statuses go on to the registry check below.
      switch (latestDevice.getNetStatus()){
        case GizDeviceOffline:
          showToast(latestDevice.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
          return true;
      }
    }

    GizWifiDevice device = controller.getDevice();
    if (device == null) {
      showToast(getString(StringIds.yk_little_apple_not_exist));
      return true;
    }
    // The final online check applies the registry's own rule to the device status.
    boolean isOnline = GizDeviceRegistry.getInstance(getBaseContext())
        .isOnline(device.getNetStatus());
    if (!isOnline) {
      showToast(device.getAlias() + getString(StringIds.yk_little_apple_offline_check_power));
      return true;
    }

    return false;
  }

  /**
   * 构造设备的参数实体
   *
   * @param status
   * @return
   */
  private SceneParams toStatusBean(AirStatus status) {
    // Packs the AirStatus indexes into SceneParams fields. mode holds power, fanSpeed holds
    // temperature and level holds mode; for version 3, temperature holds speed, swing holds
    // vertical swing and timer holds horizontal swing. initData reads these fields back in the
    // same layout, so both sides must change together.
    SceneParams params = new SceneParams();

    //同步电源 温度 模式
    params.setMode(status.getPower().getIndex());
    params.setFanSpeed(status.getTemp().getIndex());
    params.setLevel(status.getMode().getIndex());
    if (version == 3) {
      //同步风速 上下扫风 左右扫风
      params.setTemperature(status.getSpeed().getIndex());
      params.setSwing(status.getWindUp().getIndex());
      params.setTimer(status.getWindLeft().getIndex());
    }
    return params;
  }

  /**
   * 初始数据
   * @return
   */
  private boolean initData() {
    // Returns true when onCreate must skip initViews. That happens when the entry id is unknown,
    // the device is not registered (an exit dialog is shown), the remote control is missing, or no
    // AirEvent can be built.
    Intent intent = getIntent();
    addName=intent.getStringExtra("add");

    // -1 is used when the extra is absent. A load that returns null leads to finish.
    long id = intent.getLongExtra("MyRemoteControlEntry", -1);
    remoteEntry = DaoHelper.getHelper(getBaseContext()).getDaoSession().
        getMyRemoteControlEntryDao().load(id);
    if (remoteEntry == null) {
      showToast(getString(StringIds.yk_try_again));
      finish();
      return true;
    }

    title=remoteEntry.getName();

    // version and keyCodes keep their defaults when no remote control is found.
    RemoteControl remoteControl = RemoteHelper.getRemoteControl(remoteEntry);

    if (!Utility.isEmpty(remoteControl)) {//取到遥控器
      version = remoteControl.getVersion();//协议版本
      keyCodes = remoteControl.getRcCommand();//包含遥控器键码的HASHMAP
    }

    String mac = intent.getStringExtra("GizWifiDevice");
    // A MAC that is not in the registry shows the offline dialog instead of finishing, so the user
    // leaves through its exit button.
    GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(mac);

    if (device == null) {//设备不存在
      showDeviceOfflineDialog();
      return true;
    }

    if (remoteControl == null) {
      showToast(getString(StringIds.yk_try_again));
      finish();
      return true;
    }

    this.controller=new DeviceController(getBaseContext(), device, this);
    // Registers this activity for learning results, which arrive in didReceiveData.
    controller.initLearn(this);

    // The singleton is set up again only when it has no entry or its entry's name differs from the
    // remote control's name. Otherwise its existing controller and airEvent stay in use.
    if(YKAirYKControl.getInstance().remoteControlEntry==null
        ||!YKAirYKControl.getInstance().remoteControlEntry.getName().equals(remoteControl.getName())){
      YKAirYKControl.getInstance().init(remoteEntry, controller);
    }
    // Uses the singleton's airEvent when it exists, so this screen and the singleton work on one
    // status. Otherwise a new one is built from keyCodes.
    this.airEvent = YKAirYKControl.getInstance().airEvent==null?this.buildAirEvent(this.keyCodes):YKAirYKControl.getInstance().airEvent;
    if (airEvent == null) {
      showToast(getString(StringIds.yk_try_again));
      finish();
      return true;
    }
    Air air=new Air(getBaseContext(),remoteControl);
    Gson gson=new Gson();
    // A missing saved state parses to null and takes the default branch below.
    SceneParams data = gson.fromJson(remoteEntry.getAirState(), SceneParams.class);//取出保存在空调遥控器的参数

    // The fields are read in the same layout toStatusBean writes.
    if(data!=null){//同步
      air.setAirSwitch(data.getMode());
      air.setTemp(data.getFanSpeed());
      air.setCurrMode(data.getLevel());
      if (version == 3) {
        air.setWindl(data.getTimer());
        air.setWindu(data.getSwing());
        air.setSpeed(data.getTemperature());
      }
    }else{//默认
      // Without saved state, only temperature index 8 and both swing indexes 0 are set; other
      // fields keep Air's own defaults.
      air.setTemp(8);
      air.setWindl(0);
      air.setWindu(0);
    }
    airEvent.setCurrStatus(air);

    // studyKey is a JSON object of names to strings, as saveToEntry writes it. Parsing into a
    // LinkedHashMap keeps the key order of the JSON, which becomes the grid order.
    String key = remoteEntry.getStudyKey();
    if (key != null && key.length() > 0) {
      LinkedHashMap<String, Object> copy = new LinkedHashMap<>();
      Type type = new TypeToken<LinkedHashMap<String, String>>() {
      }.getType();
      LinkedHashMap<String, String> target = new Gson()
          .fromJson(key, type);
      List<String> keys=new ArrayList<>(target.keySet());
      for (String kName: keys) {//遍历target
        String value = target.get(kName);//根据键取出值
        // Each value is tried as SceneParams JSON. A value that fails to parse, or parses to null,
        // is kept as the raw string, so learned codes come back as strings.
        try {
          SceneParams params = new Gson()
              .fromJson(value, SceneParams.class);
          if (params == null) {//数据丢失
            copy.put(kName, value);
          } else {
            copy.put(kName, params);
          }
        } catch (Exception e) {
          e.printStackTrace();
          copy.put(kName, value);
        }
      }
      studyMap.clear();
      studyMap.putAll(copy);
    }

    studyAdapter = new SceneAdapter(getBaseContext());

    // For a newly added remote, the keys just parsed are discarded, replaced by the default
    // presets, and saved at once.
    if (addName!=null&&addName.length() > 0) {
      //初始化studyMap为默认的模式
      studyMap = RemoteHelper.defaultAirModes();
      saveToEntry();
    }
    return false;
  }

  /**
   * 初始视图
   */
  private void initViews() {
    // Must run only after initData succeeds, since it reads airEvent, version, studyAdapter and
    // studyMap.
    nameView= (TextView) findViewById(ViewIds.tv_name);
    titleView= (TextView) findViewById(ViewIds.tv_title);
    speedImage = (ImageView) findViewById(ViewIds.img_speed);
    verticalImage = (ImageView) findViewById(ViewIds.img_vertical);
    horizontalImage = (ImageView) findViewById(ViewIds.img_horizontal);
    tempView = (TextView) findViewById(ViewIds.tv_temp);
    tempUnitView = (TextView) findViewById(ViewIds.oc);
    speedText = (TextView) findViewById(ViewIds.btn_tv_speed);
    verticalText = (TextView) findViewById(ViewIds.btn_tv_vertical);
    horizontalText = (TextView) findViewById(ViewIds.btn_tv_horizontal);
    modeText = (TextView) findViewById(ViewIds.btn_tv_mode);

    updateStatusViews(airEvent.getCurrStatus());
    // Non-version-3 remotes get their speed and swing buttons disabled and drawn gray.
    // updateStatusViews never redraws these for such versions.
    if (version != 3) {//非3版本禁用
      findViewById(ViewIds.btn_speed).setEnabled(false);
      findViewById(ViewIds.btn_horizontal).setEnabled(false);
      findViewById(ViewIds.btn_vertical).setEnabled(false);
      speedText.setTextColor(0xFF666667);
      verticalText.setTextColor(0xFF666667);
      horizontalText.setTextColor(0xFF666667);
      setTextDrawable(speedText, DeviceTypes.yk_air_speed1_d);
      setTextDrawable(verticalText, DeviceTypes.yk_air_ud_d);
      setTextDrawable(horizontalText, DeviceTypes.yk_air_lr_d);
    }

    nameView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    findViewById(ViewIds.setting).setVisibility(View.GONE);
    findViewById(ViewIds.setting).setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            openDeviceList(true);
          }
        });

    // When opened to add a remote, the rename dialog appears at once with the add name.
    if(addName!=null&&addName.length()>0){
      showRenameControlDialog(addName);
    }

    titleView.setText(title);//名字
    titleView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showRenameControlDialog(title);//重命名
      }
    });

    studyGrid = (GridView) findViewById(ViewIds.gv_study);
    studyGrid.setAdapter(studyAdapter);
    studyAdapter.setItems(studyMap);
    studyAdapter.notifyDataSetChanged();
    studyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell press, including the add cell, first checks that the device is ready.
        if (checkDeviceReady()) {//判断遥控器的可用性
          return;
        }
        // The last cell is the add cell, so it opens the dialog in add mode.
        if (position == studyAdapter.getCount() - 1) {
          showKeyDialog(position);
        } else {
          Object keyCmd = studyMap.get(studyAdapter.getItem(position));//取出存放的值
          // A preset builds a fresh Air with power on from the preset's fields and makes it the
          // current status. The Temp-category code the event then returns is sent and the view
          // redrawn. Temperature comes from fanSpeed minus 17; for example, 26 gives index 9.
          if (keyCmd instanceof SceneParams) {
            Air air = new Air(null,
                RemoteHelper.getRemoteControl(remoteEntry));
            SceneParams params = (SceneParams) keyCmd;
            air.setAirSwitch(1);
            air.setTemp(params.getFanSpeed() - 17);
            air.setCurrMode(params.getLevel());
            //先同步状态 然后执行当前的操作
            if (version == 3) {
              air.setWindl(params.getTimer());
              air.setWindu(params.getSwing());
              air.setSpeed(params.getTemperature());
            }
            airEvent.setCurrStatus(air);
            KeyCode cmd = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
            if (!Utility.isEmpty(cmd)) {//执行
              controller.sendCMD(cmd.getSrcCode());
              refreshStatus(airEvent.getCurrStatus());//更新视图
            }
          } else if(keyCmd!=null){
            // Any other non-null value is a learned code string and is sent unchanged.
            controller.sendCMD(keyCmd.toString());
          }
        }
      }
    });

    studyGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves a long press on the add cell unhandled; any other cell opens the
        // edit dialog.
        if (position == studyAdapter.getCount() - 1)
          return false;
        showKeyDialog(position, true);
        return true;
      }
    });
  }

  /**
   * 更新空调状态
   * @param currStatus
   */
  private void refreshStatus(AirStatus currStatus) {
    // Skips empty statuses, which can come from the singleton listener as well as from local
    // calls.
    if (Utility.isEmpty(currStatus)) {
      return;
    }
    updateStatusViews(currStatus);
  }

  /**
   * 学习后 提示对话框（重命名）
   * @param oldName
   */
  private void showStudyRenameDialog(final String oldName) {
    // Shown after a successful learn. oldName is the key that didReceiveData already put into
    // studyMap. The dialog cannot be cancelled, so the user must press save or cancel.
    AlertDialog.Builder builder = new AlertDialog.Builder(YKControlAirActivity.this);
    builder.setTitle(getString(StringIds.yk_dialog_tip));
    builder.setCancelable(false);
    View contentView = LayoutInflater
        .from(YKControlAirActivity.this).inflate(
            LayoutRes2.yk_dialog_study_rename, null, false);
    final EditText editText = ((EditText) contentView.findViewById(ViewIds.et_key_name));
    final TextView errorView = ((TextView) contentView.findViewById(ViewIds.tv_show_error));
    TextView tip = (TextView) contentView.findViewById(ViewIds.tv_show_tip);
    tip.setVisibility(View.VISIBLE);
    tip.setText(StringIds.yk_study_ok_please_rename);

    if (oldName != null) {//如果原名称不为空
      editText.setText(oldName);//默认显示原名称
      editText.setSelection(oldName.length());
    }
    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Checked on each edit: the stripped name is compared with every key, and
        // RemoteHelper.hasSymbols is read right after stripSymbols runs.
        String checked = RemoteHelper.stripSymbols(editText.getText()
            .toString().trim());
        boolean exists = false;

        List<String> keys=new ArrayList<>(studyMap.keySet());
        for (String key:keys) {
          if (checked.equals(key)) {
            exists = true;
            break;
          }
        }

        if (RemoteHelper.hasSymbols) {//含有潜在字符
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(StringIds.yk_name_onle_hanzi_num_az);
        }else{
          errorView.setVisibility(View.GONE);
        }

        // A duplicate of another key shows the overwrite warning, which replaces the symbol
        // message. The error view is hidden only when no symbols were flagged and there is no such
        // duplicate.
        if (exists&&!checked.equals(oldName)) {//如果原来存在 显示不能命名
          errorView.setVisibility(View.VISIBLE);
          errorView.setText(StringIds.yk_name_exist_rename_else_save_cover);
        } else if(!RemoteHelper.hasSymbols){//不存在隐藏
            errorView.setVisibility(View.GONE);

        }
      }
    });

    builder.setView(contentView);
    builder.setNegativeButton(getString(StringIds.yk_dialog_cancel),
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Cancel leaves the learned code in studyMap in memory; it reaches the database only
            // on a later saveToEntry.
            dialog.dismiss();
          }
        });
    builder.setPositiveButton(getString(StringIds.yk_dialog_save),
        new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            String name = RemoteHelper.stripSymbols(editText.getText()
                .toString().trim());
            // An unchanged name needs no rebuild; the key is only persisted.
            if (name.equals(oldName)) {//如果名字相同就做保存操作
              dialog.dismiss();
              studyAdapter.setItems(studyMap);
              studyAdapter.notifyDataSetChanged();
              saveToEntry();
              return;
            }

            // This rebuild keeps the order, as saveStudyKey does. The learned value moves to the
            // new name at the old position, and an existing key equal to the new name is dropped,
            // so it is overwritten.
            Object data = studyMap.get(oldName);
            Map<String, Object> target = new LinkedHashMap<String, Object>();
            List<String> keys=new ArrayList<>(studyMap.keySet());
            for (String key:keys){
              Object value = studyMap.get(key);
              if (key.equals(oldName)) {
                target.put(name, data);//取出原来的值 让其与新的名称对应
              } else if (!key.equals(name)) {
                  target.put(key, value);
              }
            }
            studyMap.clear();
            studyMap.putAll(target);
            studyAdapter.setItems(studyMap);
            studyAdapter.notifyDataSetChanged();
            saveToEntry();
            dialog.dismiss();
          }
        });

    final AlertDialog dialog = builder.show();
    StatusBarUtils.setDialogColor(dialog, getResources().getColor(ColorRes2.theme_pager_item_text));
  }


  /**
   * 设备不存在或不在线弹出提示对话框
   */
  private void showDeviceOfflineDialog() {
    // Cannot be cancelled; its only button finishes the activity.
    AlertDialog.Builder builder = new AlertDialog.Builder(YKControlAirActivity.this);
    builder.setTitle(getString(StringIds.yk_dialog_tip));
    builder.setCancelable(false);
    builder.setMessage(getString(StringIds.yk_little_apple_offline_check_power));
    builder.setNegativeButton(StringIds.yk_dialog_exit, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        YKControlAirActivity.this.finish();
      }
    });
    builder.show();
  }

  /**
   * 显示重命名遥控器的对话框
   */
  private void showRenameControlDialog(String oldName) {
    // The new name updates the title and remoteEntry. The entry is written with insertOrReplace,
    // and YKService starts when the returned row id is positive.
    RenameControlDialog renameControlDialog = new RenameControlDialog(
        YKControlAirActivity.this, remoteEntry.getName(),oldName,
        new RenameControlDialog.RenameListener() {

          @Override
          public void onNameChanged(String newName, boolean oldChange) {
            titleView.setText(newName);
            title = newName;
            remoteEntry.setName(newName);
            long result = DaoHelper.getHelper(getBaseContext()).getDaoSession()
                .getMyRemoteControlEntryDao()
                .insertOrReplace(remoteEntry);
            if(result>0){
              startService(new Intent(getBaseContext(), YKService.class));
            }
          }
        });
    renameControlDialog.show();
  }

  /**
   * 开始本地学习dialog
   */
  private void showStudyingDialog() {
    // Cannot be cancelled, so it closes only through its cancel button or a learning result in
    // didReceiveData.
    AlertDialog.Builder builder = new AlertDialog.Builder(YKControlAirActivity.this, StyleRes2.AlertDialog);
    builder.setTitle(getString(StringIds.yk_dialog_tip));
    View contentView = LayoutInflater
        .from(YKControlAirActivity.this).inflate(
            LayoutRes2.yk_dialog_study_ing, null, false);
    contentView.findViewById(ViewIds.cancel).setVisibility(View.VISIBLE);
    contentView.findViewById(ViewIds.cancel).setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (controller != null) {
          // Stops learning and flags the cancel, so the failure callback that follows stays
          // silent.
          controller.learnStop();
          studyStopped = true;
        }
        studyDialog.dismiss();
        studyDialog = null;
      }
    });
    builder.setView(contentView);
    studyDialog = builder.show();
    StatusBarUtils.setDialogColor(studyDialog, this.getResources().getColor(ColorRes2.theme_pager_item_text));
    studyDialog.setCancelable(false);
  }

  /**
   * 保存至数据库
   */
  private void saveToEntry(){
    // Every value becomes a string: presets as SceneParams JSON, learned codes through toString,
    // which initData later tells apart by trying to parse them. A null value would throw here.
    Map<String,Object> map=new LinkedHashMap<>();
    List<String> keys=new ArrayList<>(studyMap.keySet());
    for (String key:keys) {
      Object stored = studyMap.get(key);
      String value=stored instanceof SceneParams?new Gson().toJson(studyMap.get(key)):
          stored.toString();
      map.put(key,value);//组成新的MAP，为了匹配实体的HashMap
    }
    // The row is loaded again by id, and only its studyKey is replaced before insertOrReplace. A
    // positive result starts YKService.
    MyRemoteControlEntry entry=DaoHelper.getHelper(null).getDaoSession().
        getMyRemoteControlEntryDao().load(remoteEntry.getId());
    entry.setStudyKey(new Gson().toJson(map));
    long result = DaoHelper.getHelper(null).getDaoSession().getMyRemoteControlEntryDao()
        .insertOrReplace(entry);
    if(result>0){
      this.startService(new Intent(getBaseContext(), YKService.class));
    }
    // Every save also refreshes the grid, so callers need not do it themselves.
    studyAdapter.setItems(studyMap);
    studyAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes2.yk_act_air);
    // modeNames must be filled before initViews calls updateStatusViews, which reads them.
    modeNames[0] = this.getString(StringIds.yk_air_default_cool);
    modeNames[1] = this.getString(StringIds.yk_air_default_hot);
    modeNames[2] = this.getString(StringIds.yk_air_default_auto);
    modeNames[3] = this.getString(StringIds.yk_air_default_chushi);
    modeNames[4] = this.getString(StringIds.yk_air_default_tongfeng);
    // When initData stops, no views are bound and no listener is registered.
    if (initData()) {
      return;
    }
    initViews();
    // Status updates from the singleton are posted to the UI thread before the views are redrawn.
    YKAirYKControl.getInstance().setListener(new AirStatusListener() {
      @Override
      public void update(final Object status) {
        runOnUiThread(new Runnable() {

          @Override
          public void run() {
            refreshStatus((AirStatus) status);
          }
        });
        }
    });
  }

  /**
   * 按键点击方法
   * @param v
   */
  public void onClick(View v) {
    // Handles the air control buttons by view id. Nothing is sent without an airEvent or a ready
    // device.
    if (Utility.isEmpty(airEvent)){
      showToast("airEvent is null");
      return;
    }
    if (checkDeviceReady()) {//判断遥控器的可用性
      return;
    }

    // When the unit is off and a button other than power is pressed, a power code is sent first,
    // and the calling thread sleeps 50 ms before the real command. Remotes whose name contains the
    // fixed text in this condition skip this step.
    if ((RemoteHelper.getRemoteControl(remoteEntry) == null ||
        !RemoteHelper.getRemoteControl(remoteEntry).getName().contains("科龙")) &&
        airEvent.isOff() && v.getId() != ViewIds.power) {//关机状态下点击其他键时先开机
      KeyCode powerCode = airEvent.getNextValueByCatogery(AirConCatogery.Power);
      if (!Utility.isEmpty(powerCode)) {//执行
        controller.sendCMD(powerCode.getSrcCode());
        refreshStatus(airEvent.getCurrStatus());
        SystemClock.sleep(50);
      }
    }

    //先在容器里面获取转换后的控制键码
    KeyCode command = null;
    // Each button maps to one category. Temperature up uses getNextValueByCatogery, temperature
    // down uses getForwardValueByCatogery, and both do nothing when the current mode has no
    // temperature.
    if (v.getId() == ViewIds.power) {
      command = airEvent.getNextValueByCatogery(AirConCatogery.Power);
    } else if (v.getId() == ViewIds.btn_mode) {
      command = airEvent.getNextValueByCatogery(AirConCatogery.Mode);
    } else if (v.getId() == ViewIds.btn_speed) {
      command = airEvent.getNextValueByCatogery(AirConCatogery.Speed);
    } else if (v.getId() == ViewIds.btn_vertical) {
      command = airEvent.getNextValueByCatogery(AirConCatogery.WindUp);
    } else if (v.getId() == ViewIds.btn_horizontal) {
      command = airEvent.getNextValueByCatogery(AirConCatogery.WindLeft);
    } else if (v.getId() == ViewIds.btn_temp_add) {
      if (airEvent.modeHasTemp()) {
        command = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
      }
    } else if (v.getId() == ViewIds.btn_temp_reduce) {
      if (airEvent.modeHasTemp()) {
        command = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
      }
    }
    // Only a non-empty command is sent. The new status is then drawn and saved through the
    // singleton in the toStatusBean layout.
    if (!Utility.isEmpty(command)) {//执行
      controller.sendCMD(command.getSrcCode());
      refreshStatus(airEvent.getCurrStatus());
      YKAirYKControl.getInstance().saveAirState(toStatusBean(airEvent.getCurrStatus()));
    }

  }

  @Override
  public void finish() {
    super.finish();
    // Clearing the listener stops the singleton from posting updates to this closed screen.
    YKAirYKControl.getInstance().setListener(null);//取消状态监听
  }

  @Override
  public void didReceiveData(DeviceDataStatus status, String data) {
    switch (status) {
      case DATA_LEARNING_FAILED:
        // Failure stops learning and closes the studying dialog. When the user cancelled, the
        // toast is skipped once and the flag is reset.
        controller.learnStop();//停止学习
        if (studyDialog != null && studyDialog.isShowing()) {
          studyDialog.dismiss();//关闭自定义学习标识
          studyDialog=null;
        }
        if (studyStopped) {
          studyStopped = false;
        } else {
          Toast.makeText(getApplicationContext(),
              StringIds.yk_sutdy_failed, Toast.LENGTH_SHORT)
              .show();
        }
        break;
      case DATA_LEARNING_SUCCESS:
        //隐藏对话框
        if (studyDialog != null && studyDialog.isShowing()) {
          studyDialog.dismiss();//关闭自定义学习标识
          studyDialog=null;
        }

        String oldName;
        // The last adapter cell is the add cell. For example, with 4 cells the key is the
        // study-key text plus 4, or the next free number if that name exists.
        if (studyIndex == studyAdapter.getCount() - 1) {//新增学习键
          int n = studyAdapter.getCount();
          while (studyMap.containsKey(getString(StringIds.yk_study_key) + n)) n++;
          oldName = getString(StringIds.yk_study_key) + n;
          // The learned code string is stored under the new name, and showStudyRenameDialog then
          // lets the user rename it and persist it.
          studyMap.put(oldName, data);
        } else {//覆盖已有的键
          // Learning on an existing cell overwrites that key's value in place and keeps its name.
          String name = studyAdapter.getItem(studyIndex);
          studyMap.put(name, data);
          oldName = name;
        }
        showStudyRenameDialog(oldName);
        break;
      case DATA_SEND_OK:
        if (data != null) {
          if (data.startsWith("YK")) {
          }
        }
      default:
        break;
    }
  }

  @Override
  public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
    switch (device.getNetStatus()){
      case GizDeviceControlled://可控可用
        break;
    }
  }

  @Override
  public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
      ConcurrentHashMap<String, String> hardwareInfo) {
    Logger2.logDebug("获取设备信息 :");
    if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
    }
  }


  @Override
  public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
    Logger2.logDebug("自定义设备信息回调");
    if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
    }
  }

  @Override
  protected void onActivityResult(int requestCode,
      int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10001 matches openDeviceList. A result with no data leaves the controller and entry
    // unchanged.
    if (requestCode == 10001 && data != null) {
      String currentMac = data.getStringExtra("mac");//WIFI-MAC
      // The new MAC is set only on the in-memory entry; nothing here writes it to the database.
      remoteEntry.mac = currentMac;//设置数据信息
      GizWifiDevice device = GizDeviceRegistry.getInstance(getBaseContext()).deviceMap.get(currentMac);

      if (device == null) {
        showDeviceOfflineDialog();
      } else {
        // Replaces the controller and sets up the singleton again with it, so later sends go to
        // the chosen device.
        this.controller = new DeviceController(getApplicationContext(), device,
            this);
        YKAirYKControl.getInstance().init(remoteEntry, controller);
      }
    }
  }

}
