// Stand-in for the app's UI framework: empty value check.
package com.android.utils;

public class Null {

    /**
     * null、空白或"null"
     */
    public static boolean isNull(String value) {
        return value == null || value.trim().isEmpty() || value.equals("null");
    }
}
