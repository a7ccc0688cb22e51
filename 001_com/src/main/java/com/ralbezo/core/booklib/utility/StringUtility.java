/*
 * Null and blank checks for strings, plus random lowercase alphanumeric strings.
 */
package com.ralbezo.core.booklib.utility;

import java.util.Random;

public class StringUtility {
    /** Not null, not blank and not the text "null". */
    public static boolean isNotNull(String s) {
        // "  " and "NULL" both count as null here, while isNullOrEmpty treats "  " as not empty.
        return s != null && !s.trim().equals("") && !s.equalsIgnoreCase("null");
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++)
            sb.append(chars.charAt(r.nextInt(chars.length())));
        return sb.toString();
    }
}
