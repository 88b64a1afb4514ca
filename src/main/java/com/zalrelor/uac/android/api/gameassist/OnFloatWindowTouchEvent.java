/*
 * Receives touch coordinates from the small or big float window.
 */
package com.zalrelor.uac.android.api.gameassist;

public interface OnFloatWindowTouchEvent {
    void onTouchEventSmall(float x, float y);

    void onTouchEventBig(float x, float y);
}
