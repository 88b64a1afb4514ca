/*
 * Handles the choice from the dialog that TextLongClickListener shows. Index 0, the copy item,
 * puts the TextView's current text on the clipboard and shows a toast; index 1 (cancel) and any
 * other index do nothing.
 */
package com.briteza.android.bbs.personal;

import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import com.briteza.android.bbs.R;

class CopyTextClickListener implements DialogInterface.OnClickListener {

    final TextLongClickListener owner;
    
    CopyTextClickListener(TextLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        	case 0:
        		String text = owner.textView.getText().toString();
        		Log.d("COPY_TEXT",text);
        		((ClipboardManager) owner.context.getSystemService("clipboard")).setText(text);
        		Toast.makeText(owner.context, R.string.coolyou_copy_toast, Toast.LENGTH_SHORT).show();
        		break;
   		default:
   			break;
        }
    }
}
