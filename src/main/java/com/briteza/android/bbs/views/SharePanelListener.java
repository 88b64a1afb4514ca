/*
 * Four callbacks for a share panel: show either panel, or enable or disable its option.
 */
package com.briteza.android.bbs.views;

public interface SharePanelListener {
	
	public void showOldPanel();
	
	public void showMorePanel();

	public void enableOption();

	public void disableOption();
}
