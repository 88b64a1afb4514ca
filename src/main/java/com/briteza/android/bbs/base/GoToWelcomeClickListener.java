/*
 * Click listener on the welcome image: it starts WelcomActivity with a slide-in from the right and
 * finishes the current page, so Back does not return to it.
 */
package com.briteza.android.bbs.base;

import android.content.Intent;
import android.view.View;

import com.briteza.android.bbs.R;

/**
 * Tapping the welcome image opens the setup pager (WelcomActivity) in its place.
 */
class GoToWelcomeClickListener implements View.OnClickListener {
	final WelcomePageLaoZhou page;

	GoToWelcomeClickListener(WelcomePageLaoZhou page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(page, WelcomActivity.class));
		page.overridePendingTransition(R.anim.base_slide_right_in, 0);
		page.finish();
	}
}
