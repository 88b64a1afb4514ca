/*
 * A long press on a text view opens a two-item dialog, copy then cancel. CopyTextClickListener
 * handles the choice using this listener's context and text view.
 */
package com.briteza.android.bbs.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;

final class TextLongClickListener implements View.OnLongClickListener {

    final Context context;
    final TextView textView;

    TextLongClickListener(Context context,TextView textView) { 
        this.context = context;
        this.textView = textView;
    }
    
    @Override
    public boolean onLongClick(View v) {
        new AlertDialog.Builder(context).setTitle(null).setIcon(null).setItems(
                new String[] { context.getString(R.string.coolyou_copy)
                        , context.getString(R.string.coolyou_cancel) }, new CopyTextClickListener(this)).create().show();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

}
