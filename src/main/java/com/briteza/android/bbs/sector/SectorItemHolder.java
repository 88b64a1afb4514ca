/*
 * Holds public references to one row's views: image views, text views, frame layouts and linear
 * layouts, with no behavior of its own. Whoever fills it must keep each field pointing at the
 * matching view of the inflated row, since readers use the fields directly without lookups.
 */
package com.briteza.android.bbs.sector;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SectorItemHolder {
    public ImageView avatarImage;
    public ImageView badgeImage;
    public TextView countText;
    public FrameLayout leftFrame;
    public LinearLayout sideLayout;
    public FrameLayout rightFrame;
    public LinearLayout contentLayout;
    public ImageView imageOne;
    public ImageView imageTwo;
    public ImageView imageThree;
    public TextView nameText;
    public LinearLayout tagLayout;
    public TextView titleText;
    public TextView ratingText;
    public TextView scoreText;
    public TextView timeLabel;
    public LinearLayout footerLayout;
    public ImageView flagImage;
    public TextView timeText;
    public LinearLayout actionLayout;
    public TextView floorText;
    public ImageView excellentImage;
    public TextView excellentText;
    public TextView replyText;
    public ImageView sideImage;
    public LinearLayout rootLayout;
    public TextView sideText;
}
