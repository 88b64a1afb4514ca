package com.briteza.android.bbs.views;

/**
 * Callbacks for the three clickable areas of the title bar.
 */
public interface TitleBarListener {
	/**
	 * Left Button onClick()
	 */
	public void onLeftButtonClick();
	
	/**
	 * Right Button onClick()
	 */
	public void onRightButtonClick();
	
	/**
	 * Center Text onClick()
	 */
	public void onTitleClick();
}
