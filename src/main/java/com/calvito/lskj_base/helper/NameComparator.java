package com.calvito.lskj_base.helper;

import java.util.Comparator;

/** Longest name first, so a name is tried before any shorter name it contains. */
public class NameComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return b.length() - a.length();
    }
}
