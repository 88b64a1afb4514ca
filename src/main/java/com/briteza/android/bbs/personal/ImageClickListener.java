/*
 * Opens the full image browser at the tapped image, unless the stored bitmap type is "3" (the
 * value BitmapModeClickListener stores for its third option), in which case the tap does nothing.
 * PostUtils.getTexts supplies the post's strings, and the index of imageUrl among them picks the
 * starting image. The list passed on first goes through PostUtils.stripFragments.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briteza.android.bbs.content.ContentList;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.KupaiImageBroser;

import java.io.Serializable;
import java.util.List;

final class ImageClickListener implements View.OnClickListener {

    final Context context;
    final ContentList contentData;
    final String imageUrl;

    ImageClickListener(Context context, ContentList contentData, String imageUrl) {
        this.context = context;
        this.contentData = contentData;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        if (!AppUtils.getBitmapType(
                context).equals("3")) {
            List<String> ls = PostUtils.getTexts(contentData);
            Intent it = new Intent();
            Bundle sl = new Bundle();
            sl.putBoolean("isComeFromPost", true);
            // indexOf gives -1 if imageUrl is not among the strings.
            sl.putInt("imageIndex", ls.indexOf(imageUrl));
            // The cast is needed because putSerializable takes a Serializable; if the returned
            // list does not implement it at runtime, this throws ClassCastException.
            sl.putSerializable("imgOringinalUrlList", (Serializable)PostUtils.stripFragments(ls));
            it.putExtras(sl);
            it.setClass(context, KupaiImageBroser.class);
            context.startActivity(it);
        }
    }
}
