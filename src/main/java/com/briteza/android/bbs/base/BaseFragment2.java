/*
 * Base fragment that captures its host activity and the AppState singleton in onAttach, so
 * subclasses can use them from onCreateView on. The host's edit-mode toolbar calls the six public
 * toolbar methods, and each forwards to an empty hook that fragments with an edit mode override.
 * exitEditMode first ends the bound SelectionController, then runs the same hook as onExitEdit.
 */
package com.briteza.android.bbs.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the main-screen and message fragments: keeps the host activity, the shared AppState and
 * the selection controller of an edit mode.
 */
public class BaseFragment2 extends Fragment {

	public Context context;
	public Activity activity;

	/** The shared AppState; subclasses use it under these three names. */
	public AppState app;
	public AppState host;
	public AppState cacheHelper;

	/** Selection controller of the host's edit mode, set by bindSelectionController. */
	public SelectionController editPanel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity;
		this.app = AppState.getInstance();
		this.host = this.app;
		this.cacheHelper = this.app;
	}

	/** Scrolls the fragment's content back to its start; fragments with a list override it. */
	public void scrollToTop() {
	}

	public void bindSelectionController(SelectionController controller) {
		this.editPanel = controller;
	}

	/** Leaves edit mode (Back on the host): ends the selection, then the fragment's own exit. */
	public void exitEditMode() {
		// A fragment never bound to a controller skips the selection step but still gets
		// showOldPanel.
		if (editPanel != null) {
			editPanel.exit();
		}
		showOldPanel();
	}

	// Edit-mode toolbar of the host (MyNewsActivity). Fragments with an edit mode override the
	// second set of methods; the others ignore the toolbar.

	public void onEnterEdit() {
		showMorePanel();
	}

	public void onExitEdit() {
		showOldPanel();
	}

	public void onSelectAll() {
		enableOption();
	}

	public void onDeselectAll() {
		disableOption();
	}

	public void onMarkRead() {
		onUnreadClick();
	}

	public void onDelete() {
		onDeleteClick();
	}

	/** Edit mode ended. */
	public void showOldPanel() {
	}

	/** Edit mode started. */
	public void showMorePanel() {
	}

	/** All items selected. */
	public void enableOption() {
	}

	/** All items deselected. */
	public void disableOption() {
	}

	/** Delete the selected items. */
	public void onDeleteClick() {
	}

	/** Mark the selected items read. */
	public void onUnreadClick() {
	}
}
