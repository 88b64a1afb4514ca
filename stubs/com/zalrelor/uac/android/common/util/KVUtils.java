// Stand-in for the sign-in SDK's key-value helper (com.zalrelor.uac, proprietary, no Maven
// artifact): null-safe string get/put on Bundle, Intent and JSONObject.
package com.zalrelor.uac.android.common.util;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class KVUtils {

    public static String get(Bundle bundle, String key) {
        return bundle != null ? bundle.getString(key) : null;
    }

    public static String get(Intent intent, String key) {
        return intent != null ? intent.getStringExtra(key) : null;
    }

    /** Null when the key is absent or JSON null. */
    public static String get(JSONObject json, String key) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    public static int getInt(Bundle bundle, String key, int def) {
        return bundle != null ? bundle.getInt(key, def) : def;
    }

    /** Returns the bundle written to; a null bundle gets a new one. */
    public static Bundle put(Bundle bundle, String key, String value) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(key, value);
        return bundle;
    }

    public static Intent put(Intent intent, String key, String value) {
        if (intent != null) {
            intent.putExtra(key, value);
        }
        return intent;
    }

    public static Intent put(Intent intent, String key, int value) {
        if (intent != null) {
            intent.putExtra(key, value);
        }
        return intent;
    }

    /** Copies all extras of the bundle into the intent. */
    public static Intent put(Intent intent, Bundle extras) {
        if (intent != null && extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** A null value is stored as JSON null. */
    public static JSONObject put(JSONObject json, String key, String value) throws JSONException {
        if (json != null) {
            json.put(key, value != null ? value : JSONObject.NULL);
        }
        return json;
    }
}
