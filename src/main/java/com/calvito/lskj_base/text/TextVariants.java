package com.calvito.lskj_base.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字匹配
 */
public class TextVariants {

    private static String[] numberSuffixes = new String[]{"", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
    };

    public static List<String> expand(String source) {
        return expandAll(source, true);
    }

    private static List<String> matchGroups(String pattern, String input) {
        Matcher matcher = Pattern.compile(pattern).matcher(input);
        List<String> result = new ArrayList<String>();
        if (matcher.find()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                result.add(matcher.group(i));
            }
        }
        return result;
    }

    public static List<String> expandAll(String s, boolean clearNumber) {
        String source = s;
        List<String> result = new ArrayList<String>();

        try {
            result.add(source);

            // 匹配出三个分组时，按第三组的数字追加对应后缀
            List<String> m = matchGroups("", source);
            if (m.size() == 3) {
                int start = Integer.valueOf(m.get(2));
                if (start == 10) {
                    result.add(m.get(0) + m.get(1) + numberSuffixes[start]);
                    result.add(m.get(0) + m.get(1) + "");
                    result.add(m.get(0) + m.get(1) + "");
                } else if (start > 0 && start < 21) {
                    source = m.get(0) + m.get(1) + numberSuffixes[start];
                    result.add(source);
                }
            }

            // 去掉开头的数字字符
            if (clearNumber) {
                for (int i = 0; i < result.size(); i++) {
                    if (Character.isDigit(result.get(i).charAt(0))) {
                        String temp = result.get(i).substring(1);
                        result.set(i, temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
