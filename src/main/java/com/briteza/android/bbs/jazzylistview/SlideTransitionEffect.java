/*
 * Slides an item vertically by half its height: prepare offsets it in the scroll direction, and
 * animate moves it back by the same amount.
 */
package com.briteza.android.bbs.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class SlideTransitionEffect implements TransitionEffect {

	@Override
	public void prepare(View v, int position, int direction) {
		v.setTranslationY(v.getHeight() / 2 * direction);
	}

	@Override
	public void animate(View v, int position, int direction, ViewPropertyAnimator propertyAnimator) {
		propertyAnimator.translationYBy(-v.getHeight() / 2 * direction);
	}
}
