/*
 * Draws the LETTERS column evenly spaced down the view and maps touches to a letter by vertical
 * position. While a finger is down or moving, each new in-range index is reported to the listener,
 * shown in the optional TextView and highlighted by setting selectedIndex and redrawing. Lifting
 * the finger clears the highlight, the background and the TextView. Normal and selected letter
 * colors come from setTextColorNor and setTextColorSelect and default to 0, which is transparent.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右边字母的选择View
 */
public class SideBar extends View {

	/**
	 * Public and mutable; both touch mapping and drawing divide by its length (27), so changing
	 * its contents changes the slot height.
	 */
	public static String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };
	// 选中
	private int selectedIndex = -1;
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint();

	private TextView textView;

	private int normalColor;

	private int selectedColor;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// The position is scaled to the array and truncated; for example, y = 500 on a 1350-pixel
		// view gives 500/1350×27 = 10, which is "K". A touch slightly above the top truncates
		// toward zero and maps to "A", while y at or past the bottom gives 27 or more and is
		// ignored by the range check below.
		final int index = (int) (y / getHeight() * LETTERS.length);

		switch (action) {
		// Every action other than ACTION_UP, including down and move, goes to default.
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			selectedIndex = -1;
			invalidate();
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			setBackgroundResource(DrawableIds.az_list_sidebar_background);
			// Fires only when the index differs from the last one, so moving within one letter's
			// slot does not repeat the callback.
			if (oldIndex != index) {
				if (index >= 0 && index < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetterChanged(LETTERS[index]);
					}
					if (textView != null) {
						textView.setText(LETTERS[index]);
						textView.setVisibility(View.VISIBLE);
					}

					selectedIndex = index;
					invalidate();
				}
			}
			break;
		}
		// Returning true consumes the whole gesture, so this view keeps receiving move and up
		// events.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: a 1350-pixel height gives 50 per letter, and any leftover pixels at
		// the bottom go unused.
		int singleHeight = height / LETTERS.length;// 获取每一个字母的高度

		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(normalColor);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);

			// Paint text size is in pixels and is not scaled for screen density.
			paint.setTextSize(20);
			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(selectedColor);
				paint.setFakeBoldText(true);
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of slot i, so letter 0 is drawn at y = singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// reset clears color, typeface and fake bold, so the selected style does not carry
			// over to the next letter.
			paint.reset();// 重置画笔
		}

	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextColorNor(int color){
		this.normalColor=color;
		invalidate();
	}
	public void setTextColorSelect(int color){
		this.selectedColor=color;
		invalidate();
	}
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

}
