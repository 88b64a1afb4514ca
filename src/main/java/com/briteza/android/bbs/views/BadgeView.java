/*
 * Creates a 10 dp square, initially hidden badge. When the target's parent is a ViewGroup, the
 * target is swapped out of that parent for a new FrameLayout at the same index, with the target's
 * own layout params. The frame holds the target filling it, with the badge over its top-right
 * corner. show and hide set both the visibility and a flag, and isShown answers from the flag
 * alone.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briteza.android.bbs.utils.AppUtils;

/**
 * A small marker (a red dot from its background) drawn over the top-right corner of a target view
 * to flag something new. The target is wrapped in a FrameLayout that takes its place in the
 * parent, and the badge sits in that frame. A null target, or one without a parent yet, gives a
 * badge that only keeps its shown state.
 */
public class BadgeView extends TextView {

	private boolean badgeShown;

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		int size = AppUtils.dipToPx(context, 10);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		// FrameLayout params are set before attaching so the frame places the badge at the top
		// right; setBadgeMargins relies on this type when it casts.
		setLayoutParams(lp);
		if (target != null) {
			attachTo(context, target);
		}
	}

	private void attachTo(Context context, View target) {
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		// Index and params are captured before removal so the frame takes the target's exact slot
		// and sizing.
		int index = group.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		group.removeView(target);
		FrameLayout container = new FrameLayout(context);
		container.setId(View.NO_ID);
		group.addView(container, index, targetParams);
		// The target fills the frame, so the frame occupies the same space the target did before.
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target, so it draws on top of it.
		container.addView(this);
		group.invalidate();
	}

	/**
	 * Margins of the badge inside the target's frame, in dp.
	 */
	public void setBadgeMargins(int left, int top, int right, int bottom) {
		// Arguments are dp, each converted to px through AppUtils before being set.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		Context c = getContext();
		lp.setMargins(AppUtils.dipToPx(c, left), AppUtils.dipToPx(c, top),
				AppUtils.dipToPx(c, right), AppUtils.dipToPx(c, bottom));
		setLayoutParams(lp);
	}

	public void show() {
		badgeShown = true;
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		badgeShown = false;
		setVisibility(View.GONE);
	}

	/**
	 * Whether the badge was last shown, even while its screen is not on display.
	 */
	@Override
	public boolean isShown() {
		// Answers from the flag that show and hide set, which starts false. The visibility of the
		// badge's ancestors is not checked.
		return badgeShown;
	}
}
