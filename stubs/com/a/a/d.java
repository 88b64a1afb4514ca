// Stand-in for an analytics SDK's event call under its obfuscated name (com.a.a.d, static a:
// event id, label, count): a no-op.
package com.a.a;

import android.content.Context;

public class d {

    /**
     * The event is dropped in this stub, whereas the SDK's call records it.
     */
    public static void a(Context context, String eventId, String label, int count) {
    }
}
