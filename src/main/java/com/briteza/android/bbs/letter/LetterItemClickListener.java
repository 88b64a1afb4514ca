/*
 * Handles a tap on a conversation row of LetterAdapter2. Outside selection mode it marks the row
 * read and opens LetterContentActivity for that partner. The extras are the partner's id and name
 * plus the current user's id and avatar URL from the "myinfo" preferences. In selection mode it
 * toggles the item in the adapter's selection manager and copies the result into the checkbox and
 * the item's checked flag.
 */
package com.briteza.android.bbs.letter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.model.BaseModel;

class LetterItemClickListener implements View.OnClickListener {
    final LetterAdapter2 owner;
    final LetterItemHolder holder;
    /**
     * The position is fixed when the listener is made, so a row rebound to another item needs a
     * new listener.
     */
    final int position;
    final String userId;
    final String userName;

    LetterItemClickListener(LetterAdapter2 adapter, LetterItemHolder holder, int position, String userId, String userName) {
        this.owner = adapter;
        this.holder = holder;
        this.position = position;
        this.userId = userId;
        this.userName = userName;
    }

    public void onClick(View v) {
        if (!owner.selectionManager.isActive()) {
            // The read state is changed only in the row's views and the item's unread field; this
            // method sends no request about it.
            this.holder.unreadDot.setVisibility(View.INVISIBLE);
            ((LetterItem) owner.items.get(this.position)).unread = 0;
            this.holder.nameView.setTextColor(owner.context.getResources().getColor(R.color.coolyou_letter_read));
            SharedPreferences sp = owner.context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
            String myuserid = sp.getString("uid", "1");
            String myheadurl = sp.getString("myheadurl", "1");
            Bundle resultParams = new Bundle();
            resultParams.putString("CommUserID", userId);
            resultParams.putString("CommName", userName);
            resultParams.putString("myUserID", myuserid);
            resultParams.putString("myheadurl", myheadurl);
            Intent intent = new Intent(owner.context, LetterContentActivity.class);
            intent.putExtras(resultParams);
            owner.context.startActivity(intent);
            // Returning here skips the selection toggle below, so one tap either opens the
            // conversation or toggles selection, never both.
            return;
        }
        owner.selectionManager.toggleSelected((BaseModel) owner.items.get(this.position));
        // The state is read back from the selection manager after the toggle, so the checkbox and
        // the item's flag follow the manager.
        boolean enabled = owner.selectionManager.isSelected((BaseModel) owner.items.get(this.position));
        this.holder.checkBox.setChecked(enabled);
        ((LetterItem) owner.items.get(this.position)).checked = enabled;
    }
}
