// Stand-in for the sign-in SDK's view helper (com.zalrelor.uac, proprietary, no Maven artifact).
package com.zalrelor.uac.android.common.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SDKUtils {

    /** Sets the view's background; a null view is ignored. */
    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
