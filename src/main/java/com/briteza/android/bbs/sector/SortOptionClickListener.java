/*
 * Handles a tap on one entry of the filter popup, applying either a category choice or a sort
 * choice to the owning SubBlockActivity depending on the adapter's selectedIndex. The position
 * indexes the adapter's display items and either categoryValues or SORT_VALUES, so these lists
 * must line up entry for entry. A real change updates both labels, stores the name and value, and
 * reloads the list; tapping the current value changes nothing. The popup is dismissed in every
 * case.
 */
package com.briteza.android.bbs.sector;

import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;

import com.briteza.android.bbs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class SortOptionClickListener implements OnClickListener {
	final SubBlockNameAdapter holder;

	final int position;

	SortOptionClickListener(final SubBlockNameAdapter holder, final int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		String descr = holder.items.get(position);
		final int adapterMode = holder.selectedIndex;
		String sortingMode;
		// In category mode the stored block type is compared with the chosen category value.
		if (adapterMode == SubBlockActivity.ADAPTER_CATEGORY_MODE) {
			sortingMode = holder.activity.categoryValues.get(position);
			// Only update if mode is changing
			if (!holder.activity.getBlockType().equals(sortingMode)) {
				holder.activity.categoryNameText.setText(descr);
				holder.nameView.setText(descr);
				holder.activity.setCategoryName(descr);
				holder.activity.setBlockType(sortingMode);
				holder.activity.resetAndReload();
			}
		} else {
			// In sort mode the position indexes the static SORT_VALUES array, so it must be within
			// that array's bounds.
			sortingMode = 
					SubBlockActivity.SORT_VALUES[position];

			if (!holder.activity.getSortMode().equals(sortingMode)) {
				Resources r = holder.context.getResources();
				// The chosen description is formatted into the sort-mode string, and that combined
				// text is used for both labels.
				String sortText = r.getString(R.string.coolyou_sort_mode, descr);
				holder.activity.sortNameText.setText(sortText);
				holder.nameView.setText(sortText);
				holder.activity.setSortName(descr);
				holder.activity.setSortMode(sortingMode);
				holder.activity.resetAndReload();
				
				// Only sort changes send the postSortStyle analytics event, keyed by the postid
				// resource string; category changes are not logged.
				HashMap<String, String> params = new HashMap<String, String>();
				String key = holder.activity.getResources().getString(R.string.coolyou_postid);
				String value = String.valueOf(sortingMode);
				params.put(key, value);
				MobclickAgent.onEvent(holder.activity.appContext, "postSortStyle", params);
			}
		}
		// Dismissal runs even when nothing changed, so tapping the current option still closes the
		// popup.
		holder.activity.filterPopup.dismiss();
	}
}
