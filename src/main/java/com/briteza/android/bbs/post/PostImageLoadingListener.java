/*
 * Re-renders the owning PostImageGetter's HTML into its TextView after an image load, so that
 * images fetched from outside the memory cache show up in the text; the other callbacks do
 * nothing.
 */
package com.briteza.android.bbs.post;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.selsaria.universalimageloader.core.assist.FailReason;
import com.selsaria.universalimageloader.core.assist.ImageLoadingListener;
import com.selsaria.universalimageloader.core.assist.LoadedFrom;

class PostImageLoadingListener implements ImageLoadingListener {
    final PostImageGetter owner;


    PostImageLoadingListener(PostImageGetter owner) {
        this.owner = owner;
    }

    public void a(String url, View view, Bitmap bitmap, LoadedFrom loadedFrom, Drawable drawable) {
        // Memory-cache hits skip the re-render, and other loads rebuild the spans with the owner
        // as image getter and a new ReplyTagHandler for av links.
        if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
            Spanned htmlSpan = Html.fromHtml(this.owner.contentUrl, this.owner, new ReplyTagHandler(this.owner.context));
            this.owner.textView.setText(htmlSpan);
        }
    }

    public void a(String s, View view) {

    }

    public void b(String s, View view) {
    }

    public void a(String s, View view, FailReason failReason) {

    }
}
