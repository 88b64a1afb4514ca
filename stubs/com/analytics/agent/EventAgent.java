// Stand-in for an analytics SDK's event call (com.analytics.agent.EventAgent): a no-op.
package com.analytics.agent;

import android.content.Context;

public class EventAgent {

    /**
     * The event is dropped in this stub, whereas the SDK's call records it.
     */
    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
