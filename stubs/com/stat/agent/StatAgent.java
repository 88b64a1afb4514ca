// Stand-in for a statistics SDK (com.stat.agent.StatAgent): a no-op, nothing is reported.
package com.stat.agent;

import android.content.Context;

public class StatAgent {

    public static void setAppChannel(Context context, String channel, boolean withPreferences) {
    }

    public static void setSessionTimeout(int seconds) {
    }

    public static void setSendStrategy(Context context, int strategy) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
