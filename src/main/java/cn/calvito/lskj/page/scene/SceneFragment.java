/*
 * Builds the scene page: a grid of the current gateway's timer scenes plus an add entry, with an
 * optional list of recommended scenes beneath. initView inflates the layouts and dialogs, and
 * initData wires adapters and listeners. The base constructor runs both, in that order, before
 * this class's constructor body. The MyApplication.enableAnalytics flag picks the layout, either
 * the header inside the list view or the header alone inside appSceneLayout. Taps and long-presses
 * act on SdkApplication.instance.timerScenes and currentGateway, which this page reads but never
 * fills. refresh re-sizes and redraws the grid after those change.
 */
package cn.calvito.lskj.page.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.calvito.le_android_sdk.LAN.DeviceController2;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.SceneInfo;
import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.adapter.SceneAdapter;
import cn.calvito.lskj.adapter.SceneRecomAdapter;
import cn.calvito.lskj.config.PageKeys;
import cn.calvito.lskj.page.BasePage;
import cn.calvito.lskj.utils.AppHelper;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.utils.PopupHelper;
import cn.calvito.lskj.utils.SingleToast;
import cn.calvito.lskj.view.MyGridView;

import com.iflytek.sunflower.FlowerCollector;
import com.calvito.lskj_base.helper.DisplayUtil;
import com.calvito.lskj_base.yk.scene.SceneManager;
import com.mnclighting.smart.R;

/***
 * 功能：场景
 */
public class SceneFragment extends BasePage implements View.OnClickListener {

    /**
     * Created only in the enableAnalytics branch of initData.
     */
    private SceneRecomAdapter recomAdapter;

    public View headerView;
    public MyGridView headerGridView;
    public Button recomButton;

    private LinearLayout appSceneLayout;
    public ListView sceneListView;
    public SceneAdapter sceneAdapter;

    public Dialog deleteDialog;
    public Dialog noConnectDialog;

    private PopupWindow popupWindow;
    /**
     * Set by a long-press and read later by the delete dialog's confirm button.
     */
    private SceneInfo selectedScene;

    /**
     * The fields carry no initializers, because an initializer would run after super() and wipe
     * what initView and initData set.
     */
    public SceneFragment(Activity context) {
        super(context);
        this.mActivity = context;
    }

    private void bindListeners() {
        headerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a gateway, no tap is acted on, including the add entry.
                if (SdkApplication.instance.currentGateway == null) {
                    noConnectDialog.show();
                    return;
                }

                // With no scenes, any tapped cell opens the add screen, as long as AppHelper
                // reports a free slot.
                if (SdkApplication.instance.timerScenes.size() == 0) {
                    if (AppHelper.hasFreeLowerSlot()) {
                        FlowerCollector.onEvent(mActivity, PageKeys.themeScene);
                        mActivity.startActivity(new Intent().setClassName(mActivity, "cn.calvito.lskj.activity.detils.scene.AddSceneActivity"));
                        return;
                    } else {
                        toast(mActivity.getString(R.string.hint_cannot_add_scene));
                        return;
                    }
                }

                // The position equal to the scene count, one past the last scene, is the add
                // entry.
                if (position == SdkApplication.instance.timerScenes.size()) {
                    if (AppHelper.hasFreeLowerSlot()) {
                        FlowerCollector.onEvent(mActivity, PageKeys.themeScene);
                        mActivity.startActivity(new Intent().setClassName(mActivity, "cn.calvito.lskj.activity.detils.scene.AddSceneActivity"));
                        return;
                    } else {
                        toast(mActivity.getString(R.string.hint_cannot_add_scene));
                        return;
                    }
                }

                sceneAdapter.selectOne(position);
            }
        });

        headerGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is logged before the checks, so it also fires on the add entry.
                FlowerCollector.onEvent(mActivity, PageKeys.themeScene);

                // Returning true consumes the long-press, so no item click follows it, even on the
                // add entry.
                if (SdkApplication.instance.timerScenes.size() == 0) {
                    return true;
                }

                if (position == SdkApplication.instance.timerScenes.size()) {
                    return true;
                }

                selectedScene = sceneAdapter.getItem(position);

                if (selectedScene != null) {
                    // The popup is handed deleteDialog so it can open it, and the confirm button
                    // then deletes selectedScene.
                    popupWindow = PopupHelper.showSceneEditPopup(view, mActivity, selectedScene,
                            deleteDialog);

                } else {
                    sceneAdapter.notifyDataSetChanged();
                }

                return true;
            }

        });

        recomButton.setOnClickListener(this);

    }

    private void updateGridHeight() {
        if (headerGridView == null) return;

        // The cast requires the grid's parent to be a LinearLayout.
        LinearLayout.LayoutParams sceneGridParams = (LinearLayout.LayoutParams) headerGridView.getLayoutParams();

        int sceneSize = SdkApplication.instance.timerScenes.size();

        // 0–2 scenes give 95, 3–5 give 190, and 6 or more give 285. For example, 4 scenes give 190
        // + 16 = 206 dp.
        int height = (sceneSize < 6) ? ((sceneSize < 3) ? 95 : 190) : 285;

        sceneGridParams.height = DisplayUtil.dpToPx(mActivity, height + 16);
        sceneGridParams.setMargins(0, 0, 0, 0);

        headerGridView.setLayoutParams(sceneGridParams);

    }

    private void toast(String text) {
        SingleToast.getInstance().showToast(mActivity, text);
    }

    public void refresh() {
        // The height is only managed in the layout that initData set up under the same flag.
        if (MyApplication.enableAnalytics) {
            updateGridHeight();
        }

        if (sceneAdapter != null) {
            sceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // addHeaderView is called before setAdapter so the list wraps the header together with the
        // recommendations.
        if (MyApplication.enableAnalytics) {
            sceneListView.addHeaderView(headerView);

            recomAdapter = new SceneRecomAdapter(mActivity);
            sceneListView.setAdapter(recomAdapter);

            updateGridHeight();
        } else {
            // 不显示分享场景布局
            sceneListView.setVisibility(View.GONE);
            // Here the header fills the whole page and its recommendation top bar is hidden.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setLayoutParams(layoutParams);
            headerView.findViewById(R.id.llayout_recom_scene_top).setVisibility(View.GONE);
            appSceneLayout.addView(headerView);
        }

        sceneAdapter = new SceneAdapter(mActivity);

        // The grid shows the scenes, and its last cell is the add entry used by the click
        // handlers.
        headerGridView.setAdapter(sceneAdapter);

        // Listeners are bound last because they use sceneAdapter and the dialogs.
        bindListeners();
    }

    @Override
    public View initView() {

        // This runs from the base constructor, before this class's constructor body.
        mRootView = View.inflate(mActivity, R.layout.fragment_scene, null);

        appSceneLayout = (LinearLayout) mRootView.findViewById(R.id.llayout_app_scene);
        sceneListView = (ListView) mRootView.findViewById(R.id.fragment_scene_lv);
        // header
        headerView = View.inflate(mActivity, R.layout.header_scene_list_view,
                null);
        headerGridView = (MyGridView) headerView.findViewById(R.id.header_scene_gv);
        headerGridView.setmViewGroup(sceneListView);
        recomButton = (Button) headerView.findViewById(R.id.item_scene_recom_btn);
        // The recommendation area is hidden when MyApplication.isLiveGateway is set.
        boolean showlayout = MyApplication.isLiveGateway ? false : true;
        headerView.findViewById(R.id.item_scene_recom_llayout).setVisibility(showlayout ? View.VISIBLE : View.GONE);

        // 确认和取消按钮的Dialog
        deleteDialog = DialogFactory.createTwoButtonDialog(mActivity, mActivity.getString(R.string.dialog_delete_scene_title),
                mActivity.getString(R.string.dialog_delete_scene_content),
                mActivity.getString(R.string.dialog_canlce_txt),
                mActivity.getString(R.string.dialog_delete_scene_title));

        deleteDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both a long-pressed scene and a connected gateway are needed. Otherwise a toast
                // is shown and the dialog stays open.
                if (selectedScene != null && SdkApplication.instance.currentGateway != null) {
                    DeviceController2.getInstance().stopDevice(SdkApplication.instance.currentGateway, selectedScene.getNum());

                    // The key is the scene number, then "-", then the characters at indexes 8 to
                    // 15 of the gateway id. For example, scene 5 gives "5-" followed by those
                    // eight characters. The id must be at least 16 characters long.
                    SceneManager.getInstance().removeScene(selectedScene.getNum() + "-" + SdkApplication.instance.currentGateway.getId().substring(8, 16));
                    deleteDialog.dismiss();
                } else {
                    toast(mActivity.getString(R.string.delete_txt));
                }
            }
        });

        noConnectDialog = DialogFactory.createHintDialog(mActivity, mActivity.getString(R.string.dialog_hint_no_connect));

        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_scene_recom_btn: {
                FlowerCollector.onEvent(mActivity, PageKeys.guessYourLikeTheme);
                // Asks the recommendation adapter for 3 random scenes each time the button is
                // tapped.
                recomAdapter.refreshRandomScenes(3);
                return;
            }
            default:
                return;
        }
    }

}
