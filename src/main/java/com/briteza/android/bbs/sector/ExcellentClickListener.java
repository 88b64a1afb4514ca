/*
 * Handles the praise button on a sub-block row. Logged-out users and the post's author get a
 * toast, and anyone else gets a local count bump and a recommend request. For a row not yet
 * praised it shows a short popup over the icon, which PopupDismissRunnable removes 800 ms later,
 * and shows the count plus one. It then marks the row praised and builds the recommend URL in the
 * adapter's accumulatedText, and RecommendTask posts that URL off the UI thread.
 */
package com.briteza.android.bbs.sector;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ExcellentClickListener implements View.OnClickListener {
    private final SubBlockListAdapter host;

    ExcellentClickListener(SubBlockListAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(host.context)) {
            SharedPreferences preferences = host.context.getSharedPreferences("myinfo", host.context.MODE_PRIVATE);
            // The logged-in user's id comes from the "myinfo" preferences, and if "uid" is absent,
            // "1" is compared instead.
            String id = preferences.getString("uid", "1");
            host.clickedPosition = v.getId();
            // Matching the row's author id blocks praising one's own post.
            if (host.items.get(host.clickedPosition).uid.equals(id)) {
                NetworkUtils.showToast(host.context, R.string.coolyou_collection_own);
            } else {
                host.praiseCountView = (TextView) v.findViewById(R.id.postexellent);
                ImageView praiseImage = (ImageView) v.findViewById(R.id.postexellent_img);
                String ppid = host.context.getResources().getString(R.string.coolyou_postid);
                HashMap<String, String> eventMap = new HashMap<String, String>();
                String postId = host.items.get(host.clickedPosition).fid + "_" + host.items.get(host.clickedPosition).tid;
                eventMap.put(ppid, postId);
                MobclickAgent.onEvent(host.context, "subBlockItemExc", eventMap);

                // recommendFlag 0 means the row has not been praised yet, so the popup and count
                // bump happen once. A second tap skips them but still sends the request below.
                if (host.items.get(host.clickedPosition).recommendFlag == 0) {
                    int[] location = new int[2];
                    praiseImage.getLocationOnScreen(location);
                    LinearLayout content = (LinearLayout) LayoutInflater.from(host.context).inflate(R.layout.coolyou_post_excellent, null);
                    // -2 is WRAP_CONTENT for both sizes, and gravity 0 with the icon's screen
                    // coordinates puts the popup at the icon's top-left corner.
                    PopupWindow popup = new PopupWindow(content, -2, -2);
                    popup.setAnimationStyle(R.style.AnimationExcllent_post);
                    popup.setFocusable(false);
                    popup.update();
                    popup.showAtLocation(praiseImage, 0, location[0], location[1]);
                    new Handler().postDelayed(new PopupDismissRunnable(this, popup), 800L);
                    // recommendAdd is a decimal string, so "12" becomes 12 and the label shows
                    // "13". A non-numeric value throws NumberFormatException, and the stored
                    // recommendAdd itself is not increased.
                    int count = Integer.parseInt(host.items.get(host.clickedPosition).recommendAdd);
                    host.praiseCountView.setText(String.valueOf(count + 1));
                }

                praiseImage.setBackgroundDrawable(host.context.getResources().getDrawable(R.drawable.coolyou_postexellent_press));
                host.items.get(host.clickedPosition).recommendFlag = 1;
                if (host.items != null && host.items.size() > host.clickedPosition) {
                    // accumulatedText must hold the full URL before RecommendTask starts, because
                    // the task reads it from the adapter when it runs.
                    host.accumulatedText = AppUtils.getBaseUrl() + "apkapi/recommend.php?do=add&tid=";
                    host.clickedTid = host.items.get(host.clickedPosition).tid;
                    host.accumulatedText += host.clickedTid;
                    new RecommendTask(host).execute();
                }
            }
        } else {
            NetworkUtils.showToast(host.context, R.string.coolyou_reply_notlogin);
        }
    }
}
