/*
 * Callback for a bounds change, delivered as the four ints l, t, r and b.
 */
package com.briteza.android.bbs.square;

public interface BoundsListener {
	public void onBoundsChanged(int l, int t, int r, int b);
}
