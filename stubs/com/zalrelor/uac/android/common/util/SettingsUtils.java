// Stand-in for the sign-in SDK's settings store (com.zalrelor.uac, proprietary, no Maven
// artifact). Values live in the app's SharedPreferences file "zalrelor_settings".
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zalrelor_settings", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
