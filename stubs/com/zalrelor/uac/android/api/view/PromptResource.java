// Stand-in for the sign-in SDK's rcode-to-prompt table (com.zalrelor.uac, proprietary, no Maven
// artifact). The prompt key of a result code comes from StringResource; the id is that key's
// string resource in the app (0 when the app has no such string).
package com.zalrelor.uac.android.api.view;

import android.content.Context;

import com.zalrelor.uac.android.common.util.ContextUtils;

public class PromptResource {

    public static int getResId(int rcode) {
        Context context = ContextUtils.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(StringResource.getKeyByRcode(rcode),
                "string", context.getPackageName());
    }
}
