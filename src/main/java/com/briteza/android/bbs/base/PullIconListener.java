/*
 * Broadcasts a downloaded advert bitmap in an icon-draw request intent for this app; only the
 * overload that receives a bitmap acts, and the others do nothing.
 */
package com.briteza.android.bbs.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

class PullIconListener implements ImageLoadingListener {
    final PullReceiver receiver;
    PullIconListener(PullReceiver receiver) {
        this.receiver =receiver;
    }

    @Override
    public void a(String imageUri, View view) {
        
    }

    @Override
    public void a(String imageUri, View view, FailReason failReason) {
        
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap, LoadedFrom loadedFrom,
            Drawable option) {
        // A null bitmap sends nothing. The intent names a position, a sender package and class,
        // this app's package, a fixed activity class and the bitmap itself, so every receiver of
        // that action gets the image. Only the package comes from the context.
        if (bitmap != null) {
            Intent intent = new Intent("launcher.yulong.android.intent.action.REQUEST_SHOW_ICONEXTRADRAW");
            intent.putExtra("showPosition", "rightBottom");
            intent.putExtra("showSendBroadcastPackageName","com.yulong.android.launcher3");
            intent.putExtra("showSendBroadcastClassName","com.yulong.android.launcher3.launcher");
            intent.putExtra("showPackageName", receiver.context.getPackageName());
            intent.putExtra("showClassName", "com.yulong.android.coolyou.LoadingActivity");
            intent.putExtra("showBitmap", bitmap);
            receiver.context.sendBroadcast(intent);
        }
    }

    @Override
    public void b(String imageUri, View view) {
        
    }
}
