/*
 * Handles the send button and the expression button under the message input, told apart by view
 * id. Send copies the input text into draftText and checks the network and that the text is not
 * empty. It then swaps the button for a progress indicator and calls sendMessage. The expression
 * button hides the keyboard and toggles the attachment panel.
 */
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
            // Captured before the checks, so the send request later reads exactly this text.
            this.activity.draftText = this.activity.inputBox.getText().toString();
            if (!NetworkUtils.isNetworkAvailable(this.activity)) {
                NetworkUtils.showToast(this.activity, (int) R.string.coolyou_network_connect_fail);
            } else if (this.activity.draftText.isEmpty()) {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.coolyou_letter_send_content_null), Toast.LENGTH_SHORT).show();
            } else {
                // The swap happens only while the progress view is hidden. A second tap during a
                // send leaves the views as they are but still calls sendMessage.
                if (this.activity.replyProgress.getVisibility() == View.GONE) {
                    this.activity.replyProgress.setVisibility(View.VISIBLE);
                    this.activity.sendButton.setVisibility(View.GONE);
                }
                this.activity.sendMessage();
            }
        } else if (R.id.bt_add_expression == vId) {
            NetworkUtils.hideSoftInput(this.activity.inputBox);
            if (this.activity.attachPanel.getVisibility() == View.GONE) {
                this.activity.setAttachPanelVisibility(View.VISIBLE);
            } else {
                this.activity.setAttachPanelVisibility(View.GONE);
            }
        }
    }
}
