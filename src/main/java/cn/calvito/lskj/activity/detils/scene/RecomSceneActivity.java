/*
 * Builds one recommended scene from a SceneRecomBean passed in the intent, then saves it through
 * the current gateway. The user picks an area or lights, and open and close times, in child
 * screens started for a result. onActivityResult stores each answer in the fields that saveScene
 * later joins into one order string. The "finish" text checks the lights and the times the scene's
 * time type needs. If a time is missing, the settings dialog of RecomSceneView appears, and its OK
 * button can still save. A gateway-disconnect event from the shared EventBus closes the screen.
 * The observer is added in initViews and removed in finish.
 */
package cn.calvito.lskj.activity.detils.scene;

import android.content.Intent;
import android.view.View;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.LAN.LanCommandSender;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.activity.detils.selectarea.SelectAreaActivity;
import cn.calvito.lskj.activity.detils.selectlight.SelectLightsActivity;
import cn.calvito.lskj.activity.detils.settime.SetTimeActivity;
import cn.calvito.lskj.base.SceneRecomBean;
import cn.calvito.lskj.presenter.AppCompatActivityPresenter;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DeviceUtils;

import com.calvito.lskj_base.event.EventBus;
import com.calvito.lskj_base.event.NameEvent;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.util.Observable;
import java.util.Observer;

/**
 * The screen observes EventBus, listens for view clicks, and takes save requests from the dialog
 * in RecomSceneView.
 */
public class RecomSceneActivity extends AppCompatActivityPresenter<RecomSceneView>
    implements View.OnClickListener, RecomSceneView.OnSaveListener, Observer {
  private SceneRecomBean sceneBean;
  private String areaIds = "";
  private String areaName = "";
  private String lightNums = "";
  /**
   * "FF" is the week flag used until SetTimeActivity returns one, and it is what saveScene sends
   * when no time was picked.
   */
  private String openWeekFlag = "FF";
  private String closeWeekFlag = "FF";
  private String lightName = "";
  /**
   * These two flags become true only after SetTimeActivity returns result 401, and
   * checkTimeSetting reads them.
   */
  private boolean openTimeSet = false;
  private boolean closeTimeSet = false;
  /**
   * Set by finish so that no dialog is shown on a screen that is closing.
   */
  private boolean finished = false;

  /**
   * Returns whether the times that the time type needs have been set. Type 0 and unknown types
   * need none, 1 needs the open time, 2 the close time and 3 both. When a time is missing, the
   * matching hint is shown in the dialog and the method returns false. For example, type 3 with
   * only the open time set shows the close-time hint.
   */
  private boolean checkTimeSetting(int type){
    switch (type){
      case 0:
        return true;
      case 1:
        if (!openTimeSet){
          delegate.setDialogContent(getString(R.string.hint_no_setting_open_time));
          showSettingDialog();
        }else {
          return true;
        }
        break;
      case 2:
        if (!closeTimeSet){
          delegate.setDialogContent(getString(R.string.hint_no_setting_cloes_time));
          showSettingDialog();
        }else {
          return true;
        }
        break;
      case 3:
        if (!openTimeSet){
          delegate.setDialogContent(getString(R.string.hint_no_setting_open_time));
          showSettingDialog();
        }else if (!closeTimeSet){
          delegate.setDialogContent(getString(R.string.hint_no_setting_cloes_time));
          showSettingDialog();
        }else {
          return true;
        }
        break;
      default:
        return true;
    }


    return false;
  }

  /**
   * The dialog is shown only when it exists, is not already showing and finish has not run.
   */
  private void showSettingDialog() {
    if (delegate!=null
        && delegate.settingDialog!=null
        && !delegate.settingDialog.isShowing()
            && !finished){
      delegate.settingDialog.show();
    }
  }

  @Override
  protected void initViews() {
    // Having no gateway only shows a toast here, and the screen still opens. Saving and choosing
    // an area or lights check the gateway again.
    if(SdkApplication.instance.currentGateway == null){
      showToast(getString(R.string.dialog_hint_no_connect));
    }
    delegate.inflateContent(R.layout.activity_recom_scene);
    // When the "recomItem" extra is missing, the title, icon and visibility setup is skipped.
    sceneBean = (SceneRecomBean)getIntent().getSerializableExtra("recomItem");
    if (sceneBean != null){
      initView();
    }
    EventBus.getInstance().addObserver(this);
  }

  @Override
  protected void initData() {
    delegate.areaText.setOnClickListener(this);
    delegate.lightsText.setOnClickListener(this);
    delegate.finishText.setOnClickListener(this);
    delegate.openTimeItem.setOnClickListener(this);
    delegate.closeTimeItem.setOnClickListener(this);
    delegate.setSaveListener(this);
  }

  private void initView() {
    delegate.setTitle(sceneBean.getTitle());
    delegate.iconImage.setImageResource(sceneBean.getRecomImgResId());
    delegate.introduceText.setText(sceneBean.getContent());
    delegate.setLightsVisible(sceneBean.isHasLight());
    delegate.setMusicVisible(sceneBean.isHasMusic());
    delegate.setTimeItemsVisible(sceneBean.getTimeType());
  }

  private void saveScene() {
    if (SdkApplication.instance.currentGateway == null){
      showToast(getString(R.string.hint_no_connect_cannot_save));
      return;
    }
    // The parts are joined with '-' in this order: a free id, the serial numbers, the title, the
    // open segment and the close segment. Each time segment is the item's time, then "00", then
    // the week flag. For example, if getTime returns "0730" and the flag is "FF", the segment is
    // "073000FF".
    String addSceneOrder = MyApplication.getFreeLowerId() + "-" + DeviceUtils.toCommaSeparatedSns(lightNums)+ "-" + sceneBean.getTitle() + "-" + delegate.openTimeItem.getTime() + "00" + openWeekFlag + "-" + delegate.closeTimeItem.getTime() + "00" + closeWeekFlag;
    // The order string is passed to the controller for the current gateway. The screen then closes
    // at once, without waiting for any reply.
    DeviceController2.getInstance().deleteDevice(SdkApplication.instance.currentGateway,addSceneOrder);
    finish();
  }

  /**
   * Removing the observer here keeps the shared EventBus from keeping a reference to this closed
   * screen.
   */
  @Override
  public void finish() {
    finished = true;
    EventBus.getInstance().deleteObserver(this);
    super.finish();
  }

  @Override
  public void onSaveClick() {
    saveScene();
  }

  @Override
  public void onClick(View v) {
    Intent intent = null;
    int requestCode = 0;

    // The ids in this switch belong to the RecomSceneView layout. Each request code set below is
    // matched by a case in onActivityResult.
    switch (v.getId()) {
      //灯的标签
      case R.id.recom_scene_area_txt:
        if (SdkApplication.instance.currentGateway == null){
          showToast(getString(R.string.hint_no_connect_no_light));
          return;
        }
        intent = new Intent(this, SelectAreaActivity.class);
        intent.putExtra("selectAreaName", areaName);
        requestCode = 99;
        break;
      //灯的选择
      case R.id.recom_scene_lights_txt:
        if (SdkApplication.instance.currentGateway == null){
          showToast(getString(R.string.hint_no_connect_no_light));
          return;
        } else if(SdkApplication.instance.lampDevices.size() == 0){
          showToast(getString(R.string.hint_no_light_add_light_plz));
          return;
        }
        intent = new Intent(this, SelectLightsActivity.class);
        intent.putExtra("Type", 2);
        if (!lightNums.equals(""))//如果光源不为空
        {
          intent.putExtra("selectLampNums", lightNums);
        }
        // The chosen area's ids are sent wrapped in a SceneInfo, through its lamp number field.
        if (!areaIds.equals(""))//如果标签的光源不为空
        {
          SceneInfo areaScene = new SceneInfo();
          areaScene.setLampNumS(areaIds);
          intent.putExtra("Scene", areaScene);
        }
        requestCode = 100;
        break;
      //开灯周期选择
      case R.id.recom_scene_time_open_sti:
        // The current flag and time are passed in, so the child screen starts from the last
        // choice.
        intent = new Intent(this, SetTimeActivity.class);
        intent.putExtra("WeekFlag", openWeekFlag);
        intent.putExtra("HourMin", delegate.openTimeItem.getTime());
        requestCode = 200;
        break;
      //关灯周期选择
      case R.id.recom_scene_time_cloes_sti:
        intent = new Intent(this, SetTimeActivity.class);
        intent.putExtra("WeekFlag", closeWeekFlag);
        intent.putExtra("HourMin", delegate.closeTimeItem.getTime());
        requestCode = 300;
        break;
      case R.id.recom_scene_time_finish_txt://完成添加
        if (lightNums.equals(""))//判断灯是否选择
        {
          showToast(getString(R.string.activity_recom_no_lights));
          return;
        }
        // The lights are checked before the times, so a screen with nothing set shows the lights
        // toast and no dialog.
        if (!checkTimeSetting(sceneBean.getTimeType())){
          return;
        }
        saveScene();
        return;
      default:
        return;
    }
    startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  android.content.Intent data) {
    switch (requestCode) {
      case 99:
        if (resultCode == 991) {
          areaIds = data.getStringExtra("SelectAreaList");
          // Choosing an area replaces any earlier light choice, because the area's ids become the
          // light numbers that saveScene sends.
          lightNums = areaIds;
          areaName = data.getStringExtra("selectAreaName");
          delegate.areaText.setText(areaName);
        }

        break;
      case 100:
        if (resultCode == 101) {
          lightNums = data.getStringExtra("NewLightNum");
          lightName = data.getStringExtra("SelectLightName");
          // An empty name leaves the old label in place, but the new numbers are still stored and
          // sent.
          if (!lightName.equals("")) {
            delegate.lightsText.setText(lightName);
          }
          // The chosen lights are sent over the LAN at once with type "FF", before the scene is
          // saved.
          sceneBean.getDeviceInfo().setSn(DeviceUtils.toCommaSeparatedSns(lightNums));
          sceneBean.getDeviceInfo().setType("FF");
          LanCommandSender.getInstance().sendDate(sceneBean.getDeviceInfo());
        }

        break;
      case 200:
        if (resultCode == 401) {
          String time = data.getStringExtra("time");
          openWeekFlag = data.getStringExtra("weekFlag");
          // The returned time is expected to be hour then minute in four characters. For example,
          // "0730" is split into "07" and "30". A shorter string would throw here.
          delegate.openTimeItem.setTime(time.substring(0,2),time.substring(2,4));
          delegate.openTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, openWeekFlag));
          delegate.openTimeItem.setCheckBoxStatus(true);
          openTimeSet = true;
        }
        break;
      case 300:
        if (resultCode == 401) {
          String time = data.getStringExtra("time");
          closeWeekFlag = data.getStringExtra("weekFlag");
          delegate.closeTimeItem.setTime(time.substring(0,2),time.substring(2,4));
          delegate.closeTimeItem.setWeekFlagText(AppHelper.formatWeekRepeat(this, closeWeekFlag));
          delegate.closeTimeItem.setCheckBoxStatus(true);
          closeTimeSet = true;
        }
        break;
      default:
        break;
    }
  }


  @Override
  protected Class<RecomSceneView> delegateClass() {
    return RecomSceneView.class;
  }

  @Override
  public void update(Observable o, Object arg) {
    if (arg instanceof NameEvent) {
      if(((NameEvent)arg).name.equals("gatewayinfo_disconnect")){
        ToastUtils.showToast(getString(R.string.hint_disconnect_gateway));
        finish();
      }
    }
  }
}
