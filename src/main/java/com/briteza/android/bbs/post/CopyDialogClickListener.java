/*
 * Handles the dialog opened by TextLongClickListener. Choosing the first item puts the
 * long-pressed text view's text on the clipboard, logs it at debug level and shows a short toast.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.briteza.android.bbs.R;

final class CopyDialogClickListener implements
		android.content.DialogInterface.OnClickListener {

	final TextLongClickListener parent;
	
	CopyDialogClickListener(TextLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Item 0 is the copy entry; any other index, such as the cancel entry, does nothing here.
		case 0:
			String token = parent.textView.getText().toString();
			Log.d("COPY_TEXT", token);
			ClipboardManager cmb = (ClipboardManager) parent.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(token );
			Toast.makeText(parent.context, R.string.coolyou_copy_toast, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
