// Stand-in for an analytics SDK's event call (com.analytics.stats.EventTracker): a no-op.
package com.analytics.stats;

import android.content.Context;

public class EventTracker {

    /**
     * The event is dropped in this stub, whereas the SDK's call records it.
     */
    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
