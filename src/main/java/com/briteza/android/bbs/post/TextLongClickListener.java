/*
 * On a long press of post text, shows a two-item copy/cancel dialog. CopyDialogClickListener
 * handles the choice, reading this listener's text view and context.
 */
package com.briteza.android.bbs.post;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;

final class TextLongClickListener implements View.OnLongClickListener {

	final PostAdapter adapter;
	final Context context;
	final TextView textView;

	TextLongClickListener(PostAdapter adapter, Context context,
			TextView textView) {
		this.adapter = adapter;
		this.context = context;
		this.textView = textView;
	}

	@Override
	public boolean onLongClick(View v) {
		new AlertDialog.Builder(context)
				.setTitle(null)
				.setIcon(null)
				.setItems(
						new String[] { context.getString(R.string.coolyou_copy),
								context.getString(R.string.coolyou_cancel) },
						new CopyDialogClickListener(this)).create().show();
		// Returning false reports the long press as not consumed.
		return false;
	}
}
