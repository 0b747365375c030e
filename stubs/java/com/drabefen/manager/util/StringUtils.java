// A small replacement for the maker's SDK class com.drabefen.manager.util.StringUtils.
package com.drabefen.manager.util;

public class StringUtils {

    /**
     * @throws NumberFormatException when the text is no number
     */
    public static int toInt(String text) {
        return Integer.parseInt(text.trim());
    }

    /**
     * @throws NumberFormatException when the text is no number
     */
    public static long toLong(String text) {
        return Long.parseLong(text.trim());
    }
}
