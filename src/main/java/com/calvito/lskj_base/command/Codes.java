/*
 * Holds command code values as mutable public static int fields.
 */
package com.calvito.lskj_base.command;

/**
 * 命令码
 */

public class Codes {
    public static int one=1;
    public static int two=2;
    public static int three=3;
    public static int six=6;
    public static int seven=7;
    public static int ten=10;
}
