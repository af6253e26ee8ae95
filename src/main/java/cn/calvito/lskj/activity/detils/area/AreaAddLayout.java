/*
 * Binds the views of an add-area form (device category and detail lists, select-all text, add
 * button, name field and its delete icon) from the inflated content into public fields for the
 * owning screen. It also gives the name field live feedback: tapping the icon clears the field,
 * each edit shows or hides the icon, and an error is set on names over 18 bytes or names that
 * AppHelper.hasNoSeparators rejects.
 */
package cn.calvito.lskj.activity.detils.area;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calvito.lskj.activity.base.BaseDetailActivity;
import cn.calvito.lskj.utils.AppHelper;

import com.mnclighting.smart.R;

public class AreaAddLayout extends BaseDetailActivity {
    public Button addAreaBtn;
    public EditText nameEdit;
    public ImageView deleteImg;
    public TextView allSelectTxt;
    public ListView detailList, kindList;

    @Override
    protected void onContentInflated(View contentView) {
        kindList = contentView.findViewById(R.id.lv_select_devices_kind);
        detailList = contentView.findViewById(R.id.lv_select_devices_detail);
        allSelectTxt = contentView.findViewById(R.id.all_select_txt);
        addAreaBtn = contentView.findViewById(R.id.add_area_btn);
        nameEdit = contentView.findViewById(R.id.activity_add_area_name_edit);
        deleteImg = contentView.findViewById(R.id.area_add_delete_img);

        // 当用户点击删除图标时，清除编辑框中的内容
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.setText("");
            }
        });

        // 监听编辑框中的文本变化，如果有文本输入则显示删除图标，否则隐藏它。
        // 如果输入的字节数超过 18 个字节，则显示错误提示；否则判断输入的文本是否包含无效字符，如果是则显示错误提示。
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 0) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
                // getBytes uses the platform default charset, which is UTF-8 on Android, so ASCII
                // letters count 1 byte each but most CJK characters count 3: six such characters
                // make 18 and pass, while a seventh makes 21 and sets the error.
                if (text.getBytes().length > 18) {
                    nameEdit.setError(context.getString(R.string.area_add_name_error));
                    // Returning here keeps the size error on the field instead of letting the
                    // separator check below replace it.
                    return;
                }
                // Reached only for names of 18 bytes or fewer, so a name that is both too long and
                // has a bad character shows only the size error.
                if (!AppHelper.hasNoSeparators(text)) {
                    nameEdit.setError(context.getResources().getString(R.string.rename_illegality_txt));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
