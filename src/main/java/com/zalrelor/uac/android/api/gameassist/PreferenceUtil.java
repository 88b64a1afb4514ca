/*
 * Wraps one private SharedPreferences file named CP_GAMEASSIST behind a single instance created
 * when the class loads. That instance holds no preferences until init runs, so init must come
 * before any getter or put method. Each put method writes one key and commits right away, then
 * returns the instance so calls can be chained.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private SharedPreferences mPref;

    private static final String PREFERENCE_NAME = "CP_GAMEASSIST";

    private static final PreferenceUtil sInstance = new PreferenceUtil();

    public boolean contains(String key) {
        return mPref.contains(key);
    }

    public static PreferenceUtil getInstance() {
        return sInstance;
    }

    public SharedPreferences.Editor editor() {
        return mPref.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        // A null key returns false whatever defValue says.
        if (null != key) {
            return mPref.getBoolean(key, defValue);
        } else {
            return false;
        }
    }

    public float getFloat(String key, float defValue) {
        return mPref.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void init(Context context) {
        // Keeping only the application context stops the stored preferences from holding on to the
        // caller's activity.
        context = context.getApplicationContext();
        mPref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences pref() {
        return mPref;
    }

    public PreferenceUtil putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread; its success result is ignored.
        mPref.edit().putBoolean(key, value).commit();
        return this;
    }

    public PreferenceUtil putFloat(String key, float value) {
        mPref.edit().putFloat(key, value).commit();
        return this;
    }

    public PreferenceUtil putInt(String key, int value) {
        mPref.edit().putInt(key, value).commit();
        return this;
    }

    public PreferenceUtil putString(String key, String value) {
        // A null key or value skips the write, so the earlier value stays and putString cannot
        // clear a key.
        if (null != key && null != value) {
            mPref.edit().putString(key, value).commit();
        }
        return this;
    }
}
