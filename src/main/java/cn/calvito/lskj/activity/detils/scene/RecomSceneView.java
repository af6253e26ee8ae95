/*
 * Holds the widgets of the recommended-scene layout and changes their visibility for the chosen
 * scene. It also owns a two-button settings dialog whose OK button passes the save on to an
 * OnSaveListener. RecomSceneActivity reaches these public fields after onContentInflated has
 * filled them. It uses setDialogContent to put a hint in the dialog before showing it.
 */
package cn.calvito.lskj.activity.detils.scene;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;
import cn.calvito.lskj.view.SetTimeItem;

import com.mnclighting.smart.R;

public class RecomSceneView extends BaseDetailActivity {
    public ImageView iconImage;
    public TextView introduceText, areaText, lightsTitleText, lightsText,musicTitleText, musicText, finishText;
    public SetTimeItem openTimeItem, closeTimeItem;
    public Dialog settingDialog;

    /**
     * Set by the controlling screen. The dialog's OK button does nothing until a listener has been
     * set.
     */
    private OnSaveListener saveListener;

    public void setSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    protected void onContentInflated(View contentView) {
        iconImage = contentView.findViewById(R.id.recom_scene_icon_img);
        introduceText = contentView.findViewById(R.id.recom_scene_introduce_txt);
        areaText = contentView
                .findViewById(R.id.recom_scene_area_txt);
        lightsTitleText = contentView
                .findViewById(R.id.recom_scene_lights_title_txt);
        lightsText = contentView
                .findViewById(R.id.recom_scene_lights_txt);
        musicTitleText = contentView
                .findViewById(R.id.recom_scene_music_title_txt);
        musicText = contentView
                .findViewById(R.id.recom_scene_music_txt);
        openTimeItem = contentView
                .findViewById(R.id.recom_scene_time_open_sti);
        closeTimeItem = contentView
                .findViewById(R.id.recom_scene_time_cloes_sti);
        finishText = contentView
                .findViewById(R.id.recom_scene_time_finish_txt);
        // The dialog is built with empty content, so setDialogContent must run before it is shown.
        settingDialog = DialogFactory.createTwoButtonDialog(context,context.getString(R.string.hint_title),"",context.getString(R.string.dialog_setting),context.getString(R.string.dialog_save));
        settingDialog.findViewById(R.id.dialog_two_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingDialog.dismiss();
            }
        });
        // OK dismisses the dialog and saves through the listener without checking the times
        // again. With no listener set, it does nothing.
        settingDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null){
                    settingDialog.dismiss();
                    saveListener.onSaveClick();
                }
            }
        });
    }

    public void setLightsVisible(boolean visible){
        int visibility = visible? View.VISIBLE : View.GONE;
        lightsTitleText.setVisibility(visibility);
        lightsText.setVisibility(visibility);
    }

    /**
     * The text is written into the dialog's own content view, so each call replaces the previous
     * hint.
     */
    public void setDialogContent(String content) {
        TextView textView = settingDialog.findViewById(R.id.dialog_two_btn_content);
        textView.setText(content);
    }

    public void setMusicVisible(boolean visible){
        int visibility = visible? View.VISIBLE : View.GONE;
        musicTitleText.setVisibility(visibility);
        musicText.setVisibility(visibility);
    }


    /**
     * Case 0 falls through into case 2, so type 0 hides both time items, type 2 hides only the
     * open item and type 1 hides only the close item. Type 3 and other values hide nothing. Items
     * hidden here are never shown again by this method.
     */
    public void setTimeItemsVisible(int timeType) {
        switch (timeType){
            case 0:
                closeTimeItem.setVisibility(View.GONE);
            case 2:
                openTimeItem.setVisibility(View.GONE);
                break;
            case 1:
                closeTimeItem.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    public interface OnSaveListener {
        void onSaveClick();
    }
}
