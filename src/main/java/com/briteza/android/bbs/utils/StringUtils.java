/*
 * Provides isBlank: true for null, empty or whitespace-only strings, such as "  ".
 */
package com.briteza.android.bbs.utils;

/**
 * 字符串帮助类
 * 
 */
public class StringUtils {
    public static boolean isBlank(String value) {
        if (value == null || value.trim().length() == 0)
            return true;
        return false;
    }
}
