/*
 * Maps a tap on one of three image-mode options to its highlighted icon and a mode string. The
 * choice is written into the static bitmapSet.selectedBitmapType, which every bitmapSet shares.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.R;

class BitmapModeClickListener implements View.OnClickListener {
    
    final bitmapSet settings;
    
    BitmapModeClickListener(bitmapSet settings) {
        this.settings = settings;        
    }
    
    @Override
    public void onClick(View v) {
        if (R.id.userset_bitmap_wifi == v.getId()) {
            settings.highlightOption(R.id.userset_bitmap_wifi_img);
            // The field is static, so the choice outlives this listener; a view id other than
            // these three leaves it unchanged.
            bitmapSet.selectedBitmapType = "0";
        } else if (R.id.userset_bitmap_big == v.getId()) {
            settings.highlightOption(R.id.userset_bitmap_big_img);
            bitmapSet.selectedBitmapType = "2";
        } else if (R.id.userset_bitmap_no == v.getId()) {
            settings.highlightOption(R.id.userset_bitmap_no_img);
            bitmapSet.selectedBitmapType = "3";
        }
    }
}
