/*
 * Produces spelling variants of a text: the input first, then forms built from three regex groups
 * whose third group is a number, and optionally strips one leading digit from every entry. Any
 * exception is printed and the list built so far is returned, so the input is the first entry even
 * after a failure.
 */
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
        // expand always strips a leading digit.
        return expandAll(source, true);
    }

    private static List<String> matchGroups(String pattern, String input) {
        Matcher matcher = Pattern.compile(pattern).matcher(input);
        List<String> result = new ArrayList<String>();
        // Only the first match is used; with no match the result is empty.
        if (matcher.find()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                result.add(matcher.group(i));
            }
        }
        return result;
    }

    public static List<String> expandAll(String text, boolean clearNumber) {
        String source = text;
        List<String> result = new ArrayList<String>();

        try {
            result.add(source);

            // 匹配出三个分组时，按第三组的数字追加对应后缀
            List<String> groups = matchGroups("", source);
            // Exactly three groups are needed, and the third must parse as an integer, or the
            // NumberFormatException is caught below.
            if (groups.size() == 3) {
                int number = Integer.valueOf(groups.get(2));
                // A value of 10 adds three variants; 1 to 20 otherwise add one, indexing
                // numberSuffixes, whose 21 entries make 20 the highest index used.
                if (number == 10) {
                    result.add(groups.get(0) + groups.get(1) + numberSuffixes[number]);
                    result.add(groups.get(0) + groups.get(1) + "");
                    result.add(groups.get(0) + groups.get(1) + "");
                } else if (number > 0 && number < 21) {
                    source = groups.get(0) + groups.get(1) + numberSuffixes[number];
                    result.add(source);
                }
            }

            // 去掉开头的数字字符
            if (clearNumber) {
                for (int i = 0; i < result.size(); i++) {
                    // Removes only the first character, so "12ab" becomes "2ab"; an empty entry
                    // makes charAt throw, which ends the loop through the catch.
                    if (Character.isDigit(result.get(i).charAt(0))) {
                        result.set(i, result.get(i).substring(1));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
