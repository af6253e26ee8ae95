/*
 * Draws one row that pairs a checkbox, labelled with the step number, with step text coloured by
 * whether the step is checked. The checked state lives in a field, and only setCheck and the
 * stepCheck attribute change it, because a tap resets the box to that field. The XML constructors
 * read stepNum, stepCheck and stepContent. The context-only constructor inflates without applying
 * attributes, so the step starts unchecked and the text keeps the layout's default colour.
 */
package com.lorreno.demo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvito.lskj_base.ColorRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StyleableIds;

public class StepView extends LinearLayout{

    private View rootView;

    private CheckBox checkBox;

    private TextView contentView;

    private boolean checked = false;

    public StepView(Context context) {
        super(context);
        inflateViews();
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void inflateViews(){
        // With this view as root the layout is attached to this LinearLayout, and the returned
        // rootView is this view itself.
        rootView = View.inflate(getContext(), LayoutIds.layout_item_step, this);
        checkBox = (CheckBox) rootView.findViewById(ViewIds.cb_step_item);
        contentView = (TextView) rootView.findViewById(ViewIds.tv_step_content);
        // 点击不改变状态，始终保持当前设置的选中状态
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the toggle the click has already made by restoring the stored state.
                checkBox.setChecked(checked);
            }
        });
    }

    private void applyAttributes(AttributeSet attrs){
        inflateViews();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.StepView);

        checkBox.setText(typedArray.getString(StyleableIds.StepView_stepNum));
        // Defaults to unchecked when the attribute is absent; the text colour below follows this
        // value.
        checked = typedArray.getBoolean(StyleableIds.StepView_stepCheck, false);
        checkBox.setChecked(checked);
        contentView.setText(typedArray.getString(StyleableIds.StepView_stepContent));
        if (checked){
            contentView.setTextColor(getResources().getColor(ColorRes2.colorPrimary));
        } else {
            contentView.setTextColor(getResources().getColor(ColorRes2.txt_grey));
        }

        // Returns the TypedArray to the shared pool, so every read must happen before this call.
        typedArray.recycle();
    }

    /**
     * The public way to change the state; it updates the field first, so a later tap keeps the new
     * value.
     */
    public void setCheck(boolean check){
        checked = check;
        checkBox.setChecked(check);
        if (check){
            contentView.setTextColor(getResources().getColor(ColorRes2.colorPrimary));
        } else {
            contentView.setTextColor(getResources().getColor(ColorRes2.txt_grey));
        }
    }
}
