/*
 * Adjusts MyDraftActivity's toolbar when the selection state changes. Only onStateChanged does
 * anything; the all-selected and per-item callbacks are empty.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.base.SelectionListener;
import com.briteza.android.bbs.model.BaseModel;

@SuppressWarnings("unused")
class MyDraftStateListener implements SelectionListener {
	final MyDraftActivity draftActivity;

	MyDraftStateListener(MyDraftActivity activity) {
		this.draftActivity = activity;
	}

	@Override
	public void onAllSelectedChanged(boolean isAllSelected) {
	}

	@Override
	public void onItemChanged(BaseModel item, boolean selected) {
	}

	@Override
	public void onStateChanged(int state) {
		// State 2 restores the normal bar: back and edit are shown, while editOperate, both
		// select-all buttons and disEdit are hidden. State 3 shows disSelectAll in place of
		// selectAll, and state 4 does the reverse. Any other state leaves visibility unchanged.
		switch (state) {
		case 2:
			this.draftActivity.editOperate.setVisibility(View.GONE);
			this.draftActivity.goBack.setVisibility(View.VISIBLE);
			this.draftActivity.selectAll.setVisibility(View.GONE);
			this.draftActivity.disSelectAll.setVisibility(View.GONE);
			this.draftActivity.edit.setVisibility(View.VISIBLE);
			this.draftActivity.disEdit.setVisibility(View.GONE);
			break;
		case 3:
			this.draftActivity.selectAll.setVisibility(View.GONE);
			this.draftActivity.disSelectAll.setVisibility(View.VISIBLE);
			break;
		case 4:
			this.draftActivity.selectAll.setVisibility(View.VISIBLE);
			this.draftActivity.disSelectAll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
