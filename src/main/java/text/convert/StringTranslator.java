package text.convert;

import com.github.stuxuhai.jpinyin.ChineseHelper;

/** Simplified Chinese to Traditional (for TW/HK) over jpinyin; other characters pass through. */
public class StringTranslator {

    public static String translate(String text) {
        return ChineseHelper.convertToTraditionalChinese(text);
    }
}
