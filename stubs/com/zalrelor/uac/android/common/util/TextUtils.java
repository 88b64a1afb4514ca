// Stand-in for the sign-in SDK's string helper (com.zalrelor.uac, proprietary, no Maven artifact).
package com.zalrelor.uac.android.common.util;

public class TextUtils {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Same as isEmpty. */
    public static boolean empty(String s) {
        return isEmpty(s);
    }

    /** Null-safe equals: two nulls are equal. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
