// Stand-in for the app's UI framework: number text helpers.
package com.android.utils;

public class Number {

    /**
     * 文本转整数，无效文本为0
     */
    public static int formatInt(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String formatIntStr(String value) {
        return String.valueOf(formatInt(value));
    }
}
