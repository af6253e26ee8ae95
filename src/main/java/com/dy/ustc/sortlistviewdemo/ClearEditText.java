/*
 * An EditText that empties its text when a touch is released over its right-hand compound
 * drawable; the three constructors only pass their arguments to EditText.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：点右侧图标清空内容
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Index 2 of getCompoundDrawables is the right drawable; with none set, a touch never
		// clears the text.
		Drawable clear = getCompoundDrawables()[2];
		// The right padding, which holds the drawable, starts at getWidth minus
		// getTotalPaddingRight; for example, width 400 and padding 60 means a release at x above
		// 340 clears the field.
		if (clear != null && event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		// The event still reaches EditText after clearing, so focus and cursor handling go on as
		// usual.
		return super.onTouchEvent(event);
	}
}
