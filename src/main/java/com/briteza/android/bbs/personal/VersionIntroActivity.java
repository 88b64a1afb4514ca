/*
 * Shows the version introduction. onCreate finds the panels and calls loadVersionInfo, which
 * resets the screen to its loading state and posts the app's version to versionIntroUrl through an
 * InfoListLoader. The reply goes to a VersionIntroHandler given this activity. The fail panel's
 * click listener also holds this activity, so a tap can start the same load again. The static
 * helpers turn a ContentList into a vertical stack of views, each image or text row built with its
 * own listeners.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.TitleBarActivity;
import com.briteza.android.bbs.content.ClickLinkMovementMethod;
import com.briteza.android.bbs.content.ContentItem;
import com.briteza.android.bbs.content.ContentList;
import com.briteza.android.bbs.content.ImageContent;
import com.briteza.android.bbs.content.TextContent;
import com.briteza.android.bbs.post.PostImageGetter;
import com.briteza.android.bbs.post.ReplyTagHandler;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.GifView;
import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;
import com.selsaria.universalimageloader.core.imageaware.ImageNonViewAware;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 版本介绍: the introduction of this app version (title, date, text and images), loaded from the
 * forum. A failed load shows the fail panel; tapping it loads again.
 */
public class VersionIntroActivity extends TitleBarActivity {

	/**
	 * Static and package-visible; every call to loadVersionInfo posts to this address.
	 */
	static String versionIntroUrl = "http://bbs.forum.example/apkapi/versionintro.php";

	ViewGroup loadingLayout;
	ViewGroup failLayout;
	ViewGroup dataLayout;
	ViewGroup contentLayout;
	TextView codeTitleText;
	TextView updateTimeText;
	ArrayList<InfoItem> versionItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_versionintro);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.pers_set_version_intro));
		loadingLayout = (ViewGroup) findViewById(R.id.loading_dataprogress);
		failLayout = (ViewGroup) findViewById(R.id.loading_dataprogress_fail);
		dataLayout = (ViewGroup) findViewById(R.id.version_intro_data);
		contentLayout = (ViewGroup) findViewById(R.id.version_intro_content);
		codeTitleText = (TextView) findViewById(R.id.version_intro_title);
		updateTimeText = (TextView) findViewById(R.id.version_intro_time);
		((GifView) findViewById(R.id.gif)).setMovieResource(R.raw.coolyou_loading);
		failLayout.setOnClickListener(new VersionIntroClickListener(this));
		loadVersionInfo();
	}

	/**
	 * Safe to call again after a failure: only the loading panel stays visible, and contentLayout
	 * is emptied so a retry never appends a second copy of the content.
	 */
	void loadVersionInfo() {
		loadingLayout.setVisibility(View.VISIBLE);
		failLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		contentLayout.removeAllViews();
		// Each call builds a new loader and a new handler, so a retry does not share state with
		// the failed attempt.
		new InfoListLoader(this, new VersionIntroHandler(this), true).postRequest(
				versionIntroUrl, NetworkUtils.getApkVersion(this), "");
	}

	/**
	 * Lays out the content items one under the other, as the thread screen does.
	 */
	static View createContentLayout(Context context, ContentList content,
			ContentList allGroup) {
		// Full width and wrapping height, so the stack is as wide as its parent and as tall as its
		// rows.
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		// Items are added in list order; an item that is neither ImageContent nor TextContent adds
		// no view.
		Iterator<ContentItem> it = content.iterator();
		while (it.hasNext()) {
			ContentItem contentItem = it.next();
			if (contentItem instanceof ImageContent) {
				layout.addView(createTextView(context, contentItem));
			} else if (contentItem instanceof TextContent) {
				layout.addView(createImageView(context, contentItem.getText(), allGroup));
			}
		}
		return layout;
	}

	private static ImageView createImageView(Context context, String imageUrl,
			ContentList content) {
		// Width fills the parent, height wraps, weight 1; the real height is set later by the
		// loading listener once the bitmap size is known.
		ImageView iv = new ImageView(context);
		LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		// The 12 is raw pixels, not dp, so the gap below each image is the same pixel count on
		// every density.
		imageParams.setMargins(0, 0, 0, 12);
		iv.setLayoutParams(imageParams);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// In bitmap mode "3" no remote image is fetched.
		String loadUrl = AppUtils.getBitmapType(context).equals("3") ? "" : imageUrl;
		// Requests the bitmap at full screen size with crop scaling and no placeholder; the
		// non-view target means the loader never sets the ImageView itself, which is left to
		// ImageScaleLoadingListener with the view, its params and the metrics.
		AppState.getInstance().cache.fetchBitmapWithDrawable(loadUrl,
				new ImageNonViewAware(new ImageSize(dm.widthPixels, dm.heightPixels),
						ViewScaleType.CROP), (Drawable) null,
				new ImageScaleLoadingListener(context, iv, imageParams, dm));
		// The click listener gets the real url even when loadUrl was blanked by bitmap mode "3",
		// together with the whole group for browsing.
		iv.setOnClickListener(new ImageClickListener(context, content, imageUrl));
		return iv;
	}

	private static TextView createTextView(Context context, ContentItem contentItem) {
		TextView textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.coolyou_post_text_color));
		// The font level is stored as a string under "fontSizeSelect" in "myinfo", default "3";
		// Integer.valueOf throws NumberFormatException if the stored value is not a number.
		SharedPreferences sp = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		AppUtils.setTextSizeByLevel(false, Integer.valueOf(sp.getString("fontSizeSelect", "3")),
				textView);
		// Adds 14 pixels between lines on top of the normal spacing, which keeps multiplier 1.
		textView.setLineSpacing(14, 1);
		// Makes links inside the rendered HTML respond to taps through the app's own movement
		// method.
		textView.setMovementMethod(ClickLinkMovementMethod.getInstance());
		// PostImageGetter supplies drawables for img tags and ReplyTagHandler handles tags that
		// Html does not know.
		textView.setText(Html.fromHtml(contentItem.getText(),
				new PostImageGetter(context, textView, contentItem.getText()),
				new ReplyTagHandler(context)));
		textView.setOnLongClickListener(new TextLongClickListener(context, textView));
		return textView;
	}
}
