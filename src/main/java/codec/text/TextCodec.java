package codec.text;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/** Chinese text to toneless pinyin over jpinyin; other characters pass through. */
public class TextCodec {

    /** The syllables are joined by separator, e.g. encode("客厅灯", "") gives "ketingdeng". */
    public static String encode(String text, String separator) {
        try {
            return PinyinHelper.convertToPinyinString(text, separator, PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            return text;
        }
    }
}
