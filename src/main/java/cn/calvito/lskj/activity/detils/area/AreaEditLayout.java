/*
 * Binds the area edit screen's views and builds its two confirmation dialogs, forwarding each
 * dialog's confirm button to an AreaEditCallback set through setListener. The name field shows a
 * clear icon while it has text and sets an error on names above 18 bytes. The dialogs are only
 * created here; the owner decides when to show them, as AreaEditActivity does with deleteDialog
 * when nothing is selected.
 */
package cn.calvito.lskj.activity.detils.area;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.DialogFactory;

import com.mnclighting.smart.R;

/**
 * 区域编辑界面
 */
public class AreaEditLayout extends BaseDetailActivity {

    /**
     * 区域名称编辑框
     */
    public EditText nameEdit;

    /**
     * 区域名称编辑框删除图标
     */
    public ImageView deleteImg;

    /**
     * 显示设备类型的列表
     */
    public ListView kindList;

    /**
     * 显示设备详情的列表
     */
    public ListView detailList;

    /**
     * 全选文字
     */
    public TextView selectAllTxt;

    /**
     * 更新区域对话框
     */
    public Dialog updateDialog;

    /**
     * 删除区域对话框
     */
    public Dialog deleteDialog;

    /**
     * Receives confirm clicks from both dialogs and stays null until setListener is called.
     */
    private AreaEditCallback listener;

    @Override
    protected void onContentInflated(View contentView) {
        kindList = contentView.findViewById(R.id.lv_select_devices_kind);
        detailList = contentView.findViewById(R.id.lv_select_devices_detail);
        selectAllTxt = contentView.findViewById(R.id.all_select_txt);
        nameEdit = contentView.findViewById(R.id.activity_area_detils_name_edit);
        ListView areaList = contentView.findViewById(R.id.area_edit_lv);
        deleteImg = contentView.findViewById(R.id.area_edit_delete_img);
        Button areaOkBtn = contentView.findViewById(R.id.area_edit_btn);

        nameEdit.clearFocus();

        // 编辑框监听器
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.length() == 0) {
                    deleteImg.setVisibility(View.GONE);
                } else {
                    deleteImg.setVisibility(View.VISIBLE);
                }
                // 超过18字节，提示错误
                if (s.toString().getBytes().length > 18) {
                    // While typing, only the 18-byte size is checked; the separator rule is left
                    // to AreaEditActivity's save.
                    nameEdit.setError(context.getString(R.string.area_add_name_error));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 删除图标监听器
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(0, 0, 32, 0);

        // Both dialogs come from DialogFactory's two-button layout, so their buttons are found by
        // dialog_two_btn_ok and dialog_two_btn_canlce.
        updateDialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.area_edit_update), context.getString(R.string.dialog_edit_update_content), context.getString(R.string.dialog_canlce_txt), context.getString(R.string.dialog_ok));
        updateDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss call sits inside the null check, so with no listener set, pressing
                // confirm leaves the dialog open.
                if (listener != null) {
                    listener.updateArea();
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.findViewById(R.id.dialog_two_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        // 删除提示框
        deleteDialog = DialogFactory.createTwoButtonDialog(context, context.getString(R.string.area_edit_delete), context.getString(R.string.area_edit_delete_area), context.getString(R.string.dialog_canlce_txt), context.getString(R.string.dialog_ok));
        // AreaEditActivity shows this dialog when a save has no device ticked; confirming calls
        // deleteArea, which stops the area and closes the screen.
        deleteDialog.findViewById(R.id.dialog_two_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.deleteArea();
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.findViewById(R.id.dialog_two_btn_canlce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * Called from AreaEditActivity.initData; the same callback serves both dialogs until it is
     * replaced.
     */
    public void setListener(AreaEditCallback listener) {
        this.listener = listener;
    }

    /**
     * Implemented by AreaEditActivity; each method runs when the confirm button of its dialog is
     * pressed.
     */
    public interface AreaEditCallback {
        /**
         * 删除区域
         */
        void deleteArea();

        /**
         * 更新区域
         */
        void updateArea();
    }
}
