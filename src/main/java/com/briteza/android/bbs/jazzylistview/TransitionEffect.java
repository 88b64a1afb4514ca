/*
 * Contract for item animations: prepare sets the view's start state, and animate adds targets to
 * the shared animator.
 */
package com.briteza.android.bbs.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface TransitionEffect {
    public abstract void prepare(View v, int position, int direction);
    public abstract void animate(View v, int position, int direction, ViewPropertyAnimator propertyAnimator);
}
