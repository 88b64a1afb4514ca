/*
 * A click on a cell's selection area flips its checkbox, so the change is handled by the
 * checkbox's own change listener.
 */
package com.briteza.android.bbs.square;

import android.view.View;

class ItemClickToggleListener implements View.OnClickListener{
	final ImageBrowserAdapter owner;
	
	final GridItemHolder holder;
	
	ItemClickToggleListener(ImageBrowserAdapter adapter,GridItemHolder holder)
	{
		this.owner = adapter;
		this.holder = holder; 
	}

	@Override
	public void onClick(View arg0) {
		Boolean isChecked=holder.checkBox.isChecked();
		holder.checkBox.setChecked(!isChecked);
	}
}
