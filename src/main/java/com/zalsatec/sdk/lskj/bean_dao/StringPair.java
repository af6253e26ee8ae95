/*
 * Mutable holder for two strings, first and second, filled by the two-argument constructor or the
 * setters; the no-argument constructor leaves both null.
 */
package com.zalsatec.sdk.lskj.bean_dao;

public class StringPair {
    private String first;
    private String second;

    public StringPair() {
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
