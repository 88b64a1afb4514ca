// Stand-in for the sign-in SDK's input checks (com.zalrelor.uac, proprietary, no Maven artifact).
package com.zalrelor.uac.android.common.util;

import java.util.regex.Pattern;

public class ValidUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");

    /** An account is a mobile number (11 digits starting with 1) or an e-mail address. */
    public static boolean isAccountValid(String account) {
        return account != null && (PHONE.matcher(account).matches()
                || EMAIL.matcher(account).matches());
    }

    /** An auth code is digits only. */
    public static boolean isCodeValid(String code) {
        return code != null && DIGITS.matcher(code).matches();
    }

    /** A password has 6 to 16 characters. */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** Temporary (guest) accounts are the user names starting with "CT". */
    public static boolean isTemporaryAccount(String account) {
        return account != null && account.startsWith("CT");
    }
}
