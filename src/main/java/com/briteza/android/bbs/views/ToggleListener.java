/*
 * Single callback that receives the new toggled state as a boolean.
 */
package com.briteza.android.bbs.views;

public interface ToggleListener {
	public void onToggled(boolean isBold);
}
