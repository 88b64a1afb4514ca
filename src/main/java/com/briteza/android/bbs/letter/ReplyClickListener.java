package com.briteza.android.bbs.letter;

import android.view.View;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

class ReplyClickListener implements View.OnClickListener {
    final LetterContentActivity activity;

    ReplyClickListener(LetterContentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.post_replay_button == vId) {
            // The text is stored on the activity first, because sendReply and LetterLoadTask read
            // replyContent from there.
            this.activity.replyContent = this.activity.inputEdit.getText().toString();
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                NetworkUtils.showToast(this.activity, (int) R.string.coolyou_network_connect_fail);
            } else if (this.activity.replyContent.isEmpty()) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.coolyou_letter_send_content_null), Toast.LENGTH_SHORT).show();
            } else {
                // Swaps the button for the spinner so a second tap can't send twice while the
                // request is running.
                if (this.activity.sendProgress.getVisibility() == View.GONE) {
                    this.activity.sendProgress.setVisibility(View.VISIBLE);
                    this.activity.replyButton.setVisibility(View.GONE);
                }
                this.activity.sendReply();
            }
        } else if (R.id.bt_add_expression == vId) {
            NetworkUtils.hideSoftInput(this.activity.inputEdit);
            if (this.activity.expressionPanel.getVisibility() == View.GONE) {
                this.activity.setExpressionVisibility(View.VISIBLE);
            } else {
                this.activity.setExpressionVisibility(View.GONE);
            }
        }
    }
}
