/*
 * Mutable holder for three strings, first, second and third, filled by the constructor or the
 * setters; the fields are package-private, so classes in the same package can also read and write
 * them directly.
 */
package com.zalsatec.sdk.lskj.bean_dao;

public class StringTriple {
    String first;
    String second;
    String third;

    public StringTriple() {
    }

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getThird() {
        return third;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
