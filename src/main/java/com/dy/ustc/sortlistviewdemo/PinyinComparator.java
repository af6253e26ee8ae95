/*
 * Orders BrandItems by sort letter: nulls first, "@" before every other letter and "#" after every
 * other letter. Other letters compare as strings, so "B" comes before "C".
 */
package com.dy.ustc.sortlistviewdemo;

import java.util.Comparator;

/**
 * 按拼音首字母排序的比较器，"@"排在最前，"#"排在最后
 */
public class PinyinComparator implements Comparator<BrandItem> {

	@Override
	public int compare(BrandItem o1, BrandItem o2) {
		if (o1 == null && o2 == null) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}

		if (o2 == null) {
			return 1;
		}

		// Equal letters return 0 first, so two "#" items or two "@" items never reach the -1
		// branch below.
		if(o1.getSortLetters().equals(o2.getSortLetters())){
			return 0;
		}
		if(o1.getSortLetters().equals("@")||o2.getSortLetters().equals("#")){
			return -1;
		}else if(o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@")){
			return 1;
		}else{
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
