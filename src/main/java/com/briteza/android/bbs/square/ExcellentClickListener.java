/*
 * Handles a tap on a post's recommend control. For a logged-in user it selects the row and shows a
 * short popup over the icon if the post was not yet recommended. It then marks the post as
 * recommended and sends the request in the background through RecommendTask. The tid and request
 * URL are written onto shared ThreadRowAdapter fields that RecommendTask reads, so both must be
 * set before execute. A user who is not logged in gets a toast instead.
 */
package com.briteza.android.bbs.square;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;

class ExcellentClickListener implements View.OnClickListener {
    final int position;
    final ThreadRowAdapter owner;
    final ImageView excellentIcon;

    ExcellentClickListener(ThreadRowAdapter adapter, int pos, ImageView view) {
        super();
        owner = adapter;
        position = pos;
        excellentIcon = view;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(owner.context)) {
            owner.selectRow(v, position);
            // The popup appears only on the first recommend; later taps skip it but still set the
            // icon, keep the flag at 1 and send the request again.
            if (owner.posts.get(position).recommentFlag == 0) {
                final int[] popupXY = new int[2];
                this.excellentIcon.getLocationOnScreen(popupXY);
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(owner.context)
                        .inflate(R.layout.coolyou_post_excellent, null);
                // -2 is the WRAP_CONTENT value, so the popup sizes itself to the inflated layout.
                PopupWindow excellentPopupWindow = new PopupWindow(contentView, -2, -2);
                excellentPopupWindow.setAnimationStyle(R.style.AnimationExcllent_post);
                // A non-focusable popup leaves key and touch focus with the list underneath.
                excellentPopupWindow.setFocusable(false);
                excellentPopupWindow.update();
                excellentPopupWindow.showAtLocation(this.excellentIcon, Gravity.NO_GRAVITY, popupXY[0], popupXY[1]);
                // PopupDismissTask closes the popup on the UI thread 800 ms later.
                new Handler().postDelayed(new PopupDismissTask(this, excellentPopupWindow), 800);
            }
            this.excellentIcon.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.coolyou_postexellent_press));
            owner.posts.get(position).recommentFlag = 1;
            // The base URL is rebuilt on every tap; the tid is appended below only when the
            // position lies inside the list.
            owner.recommendUrl = AppUtils.getBaseUrl() + "apkapi/recommend.php?do=add&tid=";
            if (owner.posts != null && owner.posts.size() > position) {
                owner.tid = owner.posts.get(position).tid;
                owner.recommendUrl = owner.recommendUrl + owner.tid;
                // RecommendTask reads owner.recommendUrl when it runs, so another tap before it
                // starts would replace the URL it sends.
                new RecommendTask(owner).execute(new Void[0]);
            }
        } else {
            NetworkUtils.showToast(owner.context, R.string.coolyou_reply_notlogin);
        }
    }
}
