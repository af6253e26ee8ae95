/*
 * Holds one list row: a display name, the letters the row is sorted and indexed under, and an
 * untyped brand object, each stored by a setter and returned unchanged by its getter.
 */
package com.dy.ustc.sortlistviewdemo;

/**
 * 列表里的一项：显示名、索引字母和原始品牌对象
 */
public class BrandItem {
	private String name;
	private String sortLetters;
	private Object brand;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * The setter for sortLetters is named setLetter, unlike its getter getSortLetters.
	 */
	public void setLetter(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public Object getBrand() {
		return brand;
	}

	public void setBrand(Object brand) {
		this.brand = brand;
	}
}
