// Stand-in for an analytics SDK's event call (com.analytics.events.EventTracker): a no-op.
package com.analytics.events;

import android.content.Context;

public class EventTracker {

    /**
     * The event is dropped in this stub, whereas the SDK's call records it.
     */
    public static void track(Context context, String eventId, String label, int count) {
    }
}
