/*
 * Holds the display settings for one swipe menu entry: title text, icon, background drawable,
 * width, and title size and color. Each setting is a plain field with a getter, and most also have
 * a setter. The constructor takes a Context but stores nothing, so every field starts as null or
 * zero until it is set.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	private String title;//文字正文
	private Drawable icon;//图标
	
	private Drawable background;//背景
	/**
	 * Width is stored exactly as given; no unit or range is checked here.
	 */
	private int width;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {

	}


	//背景图片的获取与设置
	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}
    

    //宽度的获取和设置
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

   //图标的获取
	public Drawable getIcon() {
		return icon;
	}

	
	//标题的获取和设置
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	//标题大小的获取和设置
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}


	//标题颜色的获取和设置
	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

}
