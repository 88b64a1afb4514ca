/*
 * Tapping a hot-word row copies that row's "hotWord" entry into the search box, runs the search,
 * then moves the cursor to the end of the text.
 */
package com.briteza.android.bbs.square;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SearchItemClickListener implements AdapterView.OnItemClickListener{
	final SearchActivityNew searchactivitynew;

	SearchItemClickListener(SearchActivityNew searchactivitynew1) {
		searchactivitynew = searchactivitynew1;
	}

	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// hotWords holds one map per list row, indexed by the tapped position i.
		String s = (String) ((Map<String, Object>) searchactivitynew.hotWords.get(i))
				.get("hotWord");
		String hostid = (String) ((Map<String, Object>) searchactivitynew.hotWords
				.get(i)).get("uid");
		searchactivitynew.searchText.setText(s);
		searchactivitynew.doSearch();
		searchactivitynew.searchText.setSelection(searchactivitynew.searchText.length());
	}
}
