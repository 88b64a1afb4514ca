package com.briteza.android.bbs.personal;

import com.briteza.android.bbs.base.SelectionListener;
import com.briteza.android.bbs.model.BaseModel;

@SuppressWarnings("unused")
class MyDraftStateListener implements SelectionListener {
	final MyDraftActivity draftActivity;

	MyDraftStateListener(MyDraftActivity activity) {
		this.draftActivity = activity;
	}

	@Override
	public void onAllSelectedChanged(boolean paramBoolean) {
	}

	@Override
	public void onItemChanged(BaseModel paramBaseModel, boolean paramBoolean) {
	}

	@Override
	public void onStateChanged(int paramInt) {
		// Visibility values are View constants, with 0 for visible and 8 for gone. State 2
		// restores the normal toolbar, and states 3 and 4 swap the select-all and deselect-all
		// buttons. Other states change nothing.
		switch (paramInt) {
		case 2:
			this.draftActivity.editOperate.setVisibility(8);
			this.draftActivity.goBack.setVisibility(0);
			this.draftActivity.selectAll.setVisibility(8);
			this.draftActivity.disSelectAll.setVisibility(8);
			this.draftActivity.edit.setVisibility(0);
			this.draftActivity.disEdit.setVisibility(8);
			break;
		case 3:
			this.draftActivity.selectAll.setVisibility(8);
			this.draftActivity.disSelectAll.setVisibility(0);
			break;
		case 4:
			this.draftActivity.selectAll.setVisibility(0);
			this.draftActivity.disSelectAll.setVisibility(8);
			break;
		default:
			break;
		}
	}
}
