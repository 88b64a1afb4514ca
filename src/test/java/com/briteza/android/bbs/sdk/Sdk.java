/*
 * Resets the shared state the SDK tests depend on and returns the current Robolectric Application.
 * It empties the two SDK preference files, drops every registered switching-account listener and
 * nulls static singleton fields by reflection. Callers must run it before creating any
 * GameAssistApi.
 */
package com.briteza.android.bbs.sdk;

import android.content.Context;

import com.zalrelor.uac.android.api.gameassist.GameAssistApi;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Fresh state for the sign-in SDK tests: SDK prefs and the SDK singletons that keep a context. The
 * SDK parts answer through the sign-in stand-in and never call the forum, so it is not started.
 */
final class Sdk {

    private Sdk() {
    }

    static Context reset() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the preferences are already empty when the caller starts
        // building SDK objects.
        ctx.getSharedPreferences("CP_GAMEASSIST", Context.MODE_PRIVATE).edit().clear().commit();
        ctx.getSharedPreferences("zalrelor_settings", Context.MODE_PRIVATE).edit().clear().commit();
        GameAssistApi.mSwitchingAccountList.clear();
        // each test has a new Application; singletons must not keep the previous one
        clearStatic("com.zalrelor.uac.android.common.provider.SettingsProvider", "provider");
        clearStatic("com.zalrelor.uac.android.common.provider.SystemAccountProvider", "provider");
        clearStatic("com.zalrelor.uac.android.api.view.CustomResourceMgmt", "instance");
        clearStatic("com.zalrelor.uac.android.common.util.ContextUtils", "context");
        return ctx;
    }

    /**
     * Finds a declared static field by class name and field name and sets it to null; if either
     * name does not exist, this throws and test setup fails at once.
     */
    private static void clearStatic(String cls, String name) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
