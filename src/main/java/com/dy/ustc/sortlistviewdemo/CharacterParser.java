/*
 * Gives out one shared, eagerly created instance whose getSelling passes the string to
 * TextCodec.encode and returns that result unchanged.
 */
package com.dy.ustc.sortlistviewdemo;

import codec.text.TextCodec;

/**
 * 汉字转拼音（不带声调），其他字符原样保留
 */
public class CharacterParser {
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		return TextCodec.encode(chs, "");
	}
}
