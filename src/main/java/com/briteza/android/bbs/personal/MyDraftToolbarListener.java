/*
 * Dispatches taps on the draft screen's toolbar to hooks on MyDraftActivity and to its edit state.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.R;

@SuppressWarnings("unused")
class MyDraftToolbarListener implements View.OnClickListener {
	final MyDraftActivity draftActivity;

	MyDraftToolbarListener(MyDraftActivity activity) {
		this.draftActivity = activity;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The go-back check is a separate if. After finish() runs, the chain below is still
		// evaluated, though none of its ids match.
		if (i == R.id.content_index_goback) {
			this.draftActivity.finish();
		}
		// Each edit branch calls an activity hook, then setEditState(editing, allSelected). Edit
		// and disselectall pass (true, false), selectall passes (true, true) and disedit passes
		// (false, false). Deleteimage only calls onLoadEnd.
		if (i == R.id.content_edit) {
			this.draftActivity.onFinishLoad();
			this.draftActivity.setEditState(true,
					false);
		} else if (i == R.id.content_disedit) {
			this.draftActivity.onStartLoad();
			this.draftActivity.setEditState(false,
					false);
		} else if (i == R.id.content_selectall) {
			this.draftActivity.onRefresh();
			this.draftActivity.setEditState(true,
					true);
		} else if (i == R.id.content_disselectall) {
			this.draftActivity.onLoadStart();
			this.draftActivity.setEditState(true,
					false);
		} else if (i == R.id.deleteimage) {
			this.draftActivity.onLoadEnd();
		}
	}
}
