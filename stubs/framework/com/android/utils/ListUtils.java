// Stand-in for the app's UI framework: list helpers.
package com.android.utils;

import java.util.List;

public class ListUtils {

    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
