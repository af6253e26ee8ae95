/*
 * Builds a three-tab bottom bar (icon plus label per tab) from an inflated layout, styles one tab
 * as selected, and slides the bar's own height between 0 and 50dp. A tap on a tab row goes through
 * onClick to setSelect, which calls resetColors and then highlights the chosen tab; the listener
 * is told only when the index really changes. animateHide and animateShow feed animator values to
 * setHideHeight and setShowHeight, which keep the state field current (0 shown, 1 hidden, 2
 * moving), so an animation starts only from the matching resting state.
 */
package cn.calvito.lskj.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarilin.view.CoverImageView;
import cn.calvito.lskj.MyApplication;

import com.calvito.lskj_base.helper.DisplayUtil;
import com.mnclighting.smart.R;

import java.util.ArrayList;
import java.util.List;

public class MyFoorBar extends LinearLayout implements View.OnClickListener {
    private CoverImageView devicesImg, sceneImg, serverImg;
    private TextView devicesText, sceneText, accountText;
    private LinearLayout devicesLayout, sceneLayout, serverLayout, rootLayout;
    private List<TextView> textViews;
    private List<CoverImageView> imageViews;
    private int selectedColor, unselectedColor;
    private View rootView;
    private OnSelectChangedListener selectListener;
    /**
     * Index of the highlighted tab: 0 devices, 1 scene, 2 server. It is also the index into
     * textViews and imageViews.
     */
    private int selectedIndex = 0;
    /**
     * Set by the height setters: 0 means fully shown, which is also the starting value. 1 means
     * collapsed to zero height, and 2 means somewhere in between.
     */
    private int state = 0;
    /**
     * When true, resetColors and setSelect leave icon padding untouched, so the selected icon does
     * not gain room by dropping its padding.
     */
    private boolean canChangeAuto = false;
    /**
     * 4dp converted to pixels and applied to unselected icons; the selected icon gets 0 padding
     * instead.
     */
    private int iconPadding;

    public MyFoorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyFoorBar(Context context) {
        super(context);
        init();
    }

    public MyFoorBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must run only after init has looked up the three rows, because it dereferences them.
     */
    private void setListeners() {
        devicesLayout.setOnClickListener(this);
        sceneLayout.setOnClickListener(this);
        getFoot_server_llayout().setOnClickListener(this);
    }

    private void init() {
        // Passing this as root attaches the inflated layout as a child of the bar, so every lookup
        // below searches inside it.
        rootView = View.inflate(getContext(), R.layout.foot_menu_bar, this);
        rootLayout = (LinearLayout) findViewById(R.id.foot_devices_root);
        devicesText = (TextView) rootView.findViewById(R.id.tv_foot_devices);
        sceneText = (TextView) rootView.findViewById(R.id.tv_foot_scene);
        accountText = (TextView) rootView.findViewById(R.id.tv_foot_account);
        // Both lists are ordered devices, scene, server, so one tab index picks the matching label
        // and icon.
        textViews = new ArrayList<>();
        textViews.add(devicesText);
        textViews.add(sceneText);
        textViews.add(accountText);
        devicesImg = (CoverImageView) rootView.findViewById(R.id.foot_devices_img);
        sceneImg = (CoverImageView) rootView.findViewById(R.id.foot_scene_img);
        serverImg = (CoverImageView) rootView.findViewById(R.id.foot_server_img);
        imageViews = new ArrayList<>();
        imageViews.add(devicesImg);
        imageViews.add(sceneImg);
        imageViews.add(serverImg);
        devicesLayout = (LinearLayout) rootView.findViewById(R.id.foot_devices_llayout);
        sceneLayout = (LinearLayout) rootView.findViewById(R.id.foot_scene_llayout);
        serverLayout = (LinearLayout) rootView.findViewById(R.id.foot_server_llayout);
        // A hidden server row stays in both lists and keeps its listener; while GONE it takes no
        // space and gets no taps.
        if (!MyApplication.hasServePage) {
            serverLayout.setVisibility(View.GONE);
        }
        // Fixes the inner layout at 50dp, the same height the show and hide animations run to.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 50.0F)));
        iconPadding = DisplayUtil.dpToPx(getContext().getApplicationContext(), 4.0F);
        // The devices icon is not padded here; it gets iconPadding only once resetColors runs with
        // canChangeAuto false.
        sceneImg.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        serverImg.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        // 帮助单独子对待
        if (getContext().getPackageName().contains("credee.kld")) {
            accountText.setText(R.string.help_txt);
        }
        selectedColor = getResources().getColor(R.color.foot_select_color);
        unselectedColor = getResources().getColor(R.color.foot_dis_select_color);
        setListeners();
    }

    /**
     * 重置各个底部Icon的图片和文本颜色
     */
    private void resetColors() {
        devicesImg.setImageResource(R.drawable.tag_ep_b);
        sceneImg.setImageResource(R.drawable.tag_sn_b);
        serverImg.setImageResource(R.drawable.tag_sr_b);
        // Unselected labels use size 10; setSelect raises only the chosen label to 12.
        for (TextView text : textViews) {
            text.setTextColor(unselectedColor);
            text.setTextSize(10);
        }
        for (CoverImageView icon : imageViews) {
            icon.setCoverColor(unselectedColor);
            if (!canChangeAuto) {
                icon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            }
        }
    }

    public void animateHide() {
        if (state == 2 || state == 1) {
            return;
        }
        // Runs an offset from 0 to 50dp in pixels over 300ms. setHideHeight turns it into height =
        // max - offset: with max 150px, an offset of 60 gives 90px, and the final value gives
        // height 0 and state 1.
        ValueAnimator va = ValueAnimator.ofInt(0, DisplayUtil.dpToPx(getContext(), 50.0F));
        va.setInterpolator(new AccelerateInterpolator());
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHideHeight((int) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    public void animateShow() {
        // Starts only from the hidden state 1, so it cannot interrupt a hide that is still
        // running.
        if (state == 2 || state == 0) {
            return;
        }
        // Uses the same 0..50dp range, but each value becomes the new height directly, until
        // setShowHeight reaches max and sets state 0.
        ValueAnimator va = ValueAnimator.ofInt(0, DisplayUtil.dpToPx(getContext(), 50.0F));
        va.setDuration(300);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setShowHeight((int) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    public LinearLayout getFoot_devices_llayout() {
        return devicesLayout;
    }

    public LinearLayout getFoot_scene_llayout() {
        return sceneLayout;
    }

    public LinearLayout getFoot_server_llayout() {
        return serverLayout;
    }

    public int getState() {
        return state;
    }

    public int getmSelectItem() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Captured before the switch because setSelect already overwrites selectedIndex. Tapping
        // the current tab therefore restyles it without notifying the listener.
        int currentSelectItem = selectedIndex;
        switch (v.getId()) {
            case R.id.foot_devices_llayout:
                setSelect(0);
                selectedIndex = 0;
                break;
            case R.id.foot_scene_llayout:
                setSelect(1);
                selectedIndex = 1;
                break;
            case R.id.foot_server_llayout:
                setSelect(2);
                selectedIndex = 2;
                break;
            // Any other view id leaves the selection unchanged, so no callback fires.
            default:
                break;
        }
        if (selectListener != null && selectedIndex != currentSelectItem) {
            selectListener.onSelectChanged(selectedIndex);
        }
    }

    /**
     * Only stores the flag; the padding behaviour changes from the next setSelect on.
     */
    public void setCanChangeAuto(boolean canChangeAuto) {
        this.canChangeAuto = canChangeAuto;

    }

    public void setHideHeight(int addHeight) {
        // LayoutParams here is LinearLayout.LayoutParams, so the parent must supply that type or
        // the cast throws. Before any params exist, the call does nothing.
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params != null) {
            int max = DisplayUtil.dpToPx(getContext(), 50.0F);
            // An offset below max leaves a partial height and state 2. An offset at or above max
            // clamps the height to 0 and marks the bar hidden.
            if (max > addHeight) {
                params.height = max - addHeight;
                state = 2;
            } else {
                params.height = 0;
                state = 1;//hide
            }
            setLayoutParams(params);
        }
    }

    /**
     * Receives the new index after a tap changes the tab; direct setSelect calls do not notify it.
     */
    public void setOnChangedListener(OnSelectChangedListener listener) {
        selectListener = listener;
    }

    /**
     * index must be 0, 1 or 2. Other values throw from imageViews.get. Resetting all tabs first
     * leaves exactly one tab styled as selected.
     */
    public void setSelect(int index) {
        this.selectedIndex = index;
        resetColors();
        if (!canChangeAuto) {
            imageViews.get(index).setPadding(0, 0, 0, 0);
        }
        // Each case swaps in the selected drawable, the selected color and size 12 for the
        // matching icon and label; the third tab's label is accountText.
        switch (index) {
            case 0:
                devicesImg.setImageResource(R.drawable.tag_ep_a);
                devicesImg.setCoverColor(selectedColor);
                devicesText.setTextColor(selectedColor);
                devicesText.setTextSize(12);
                break;
            case 1:
                sceneImg.setImageResource(R.drawable.tag_sn_a);
                sceneText.setTextColor(selectedColor);
                sceneImg.setCoverColor(selectedColor);
                sceneText.setTextSize(12);
                break;
            case 2:
                serverImg.setImageResource(R.drawable.tag_sr_a);
                accountText.setTextColor(selectedColor);
                serverImg.setCoverColor(selectedColor);
                accountText.setTextSize(12);
                break;
        }
    }

    public void setShowHeight(int addHeight) {
        // Mirrors setHideHeight: an offset below max becomes the height with state 2, e.g. offset
        // 60 of max 150 gives 60px. An offset of max or more pins the height at max with state 0.
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params != null) {
            int max = DisplayUtil.dpToPx(getContext(), 50.0F);
            if (max > addHeight) {
                params.height = addHeight;
                state = 2;
            } else {
                params.height = max;
                state = 0;
            }
            setLayoutParams(params);
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(int selectIndex);
    }
}
