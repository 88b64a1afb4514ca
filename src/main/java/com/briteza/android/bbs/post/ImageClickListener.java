/*
 * Opens the image browser on the tapped image of a post. It hands over the list PostUtils.getTexts
 * builds from the post content, stripped by PostUtils.stripFragments, and the tapped image's
 * position in that list.
 */
package com.briteza.android.bbs.post;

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

/**
 * 点击图片，进入查看图片
 */
final class ImageClickListener implements View.OnClickListener {

	final PostAdapter adapter;
	final Context context;
	final ContentList content;
	final String imageUrl;

	ImageClickListener(PostAdapter adapter, Context context,
			ContentList content,
			String imageUrl) {
		this.adapter = adapter;
		this.context = context;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {

		// Taps are ignored when the bitmap type is "3", which matches PostAdapter handing the
		// loader an empty URL in that mode.
		if (!AppUtils.getBitmapType(context)
				.equals("3")) {
			List<String> allOringinalImages = PostUtils.getTexts(content);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isComeFromPost", true);
			// The index is looked up before stripFragments runs; if imageUrl is not in the list,
			// List.indexOf gives -1.
			bundle.putInt("imageIndex",
					allOringinalImages.indexOf(imageUrl));
			bundle.putSerializable("imgOringinalUrlList",
					(Serializable) PostUtils.stripFragments(allOringinalImages));
			intent.putExtras(bundle);
			intent.setClass(context, KupaiImageBroser.class);
			context.startActivity(intent);
		}
	}
}
