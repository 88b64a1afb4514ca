/*
 * Hosts one web page. onCreate reads the extras, sets the title and configures the WebView. It
 * hands the page's events to LoadUrlWebViewClient, LoadUrlChromeClient, DownloadStartListener and
 * LoadUrlTouchListener, each given this activity, while the back and more buttons share one
 * LoadUrlClickListener. The more menu is a PopupWindow built on demand in showMorePopup and closed
 * through dismissMorePopup. Back steps through page history before leaving, and onDestroy hands
 * the WebView to LoadUrlDestroyTask after a one-second delay.
 */
package com.briteza.android.bbs.square;

import java.util.Timer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.GifView;

/**
 * Shows an advert or link page (extras "url", "title") in a WebView; every link stays inside it.
 * The "more" button opens a small menu: reload, or open the page in the browser.
 */
public class LoadUrlActivity extends Activity {

	Context context;
	WebView webView;
	View loadingProgress;
	/**
	 * Null whenever the menu is closed, since dismissMorePopup clears it.
	 */
	PopupWindow morePopup;
	private View moreButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_loadurl);
		context = this;
		String url = getIntent().getStringExtra("url");
		// A missing title extra shows as empty text.
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.loadurl_title_text)).setText(title != null ? title : "");

		LoadUrlClickListener listener = new LoadUrlClickListener(this);
		findViewById(R.id.index_goback).setOnClickListener(listener);
		moreButton = findViewById(R.id.weidian_more_set);
		moreButton.setOnClickListener(listener);

		loadingProgress = findViewById(R.id.loading_progress);
		((GifView) loadingProgress).setMovieResource(R.raw.coolyou_loading);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		// JavaScript on; the wide viewport with overview mode opens pages zoomed out to fit the
		// screen width.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new LoadUrlWebViewClient(this));
		webView.setWebChromeClient(new LoadUrlChromeClient(this));
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.setOnTouchListener(new LoadUrlTouchListener(this));
		// With no url extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	void showMorePopup() {
		LinearLayout menu = new LinearLayout(this);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(0xff333333);
		menu.addView(menuItem(R.string.sq_refresh, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMorePopup();
				webView.reload();
			}
		}));
		menu.addView(menuItem(R.string.sq_open_in_browser, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMorePopup();
				String current = webView.getUrl();
				// getUrl is null before any page has loaded, and then this item does nothing.
				if (current != null) {
					// ACTION_VIEW throws ActivityNotFoundException when no app can open the url;
					// it is caught and only logged.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(current)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}));
		morePopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		morePopup.setBackgroundDrawable(new ColorDrawable(0));
		morePopup.showAsDropDown(moreButton);
	}

	private TextView menuItem(int textId, View.OnClickListener listener) {
		TextView item = new TextView(this);
		// 12 dp in pixels, for example 24 at density 2.0, truncated to an int.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		item.setPadding(pad, pad, pad, pad);
		item.setTextColor(0xffffffff);
		item.setText(textId);
		item.setOnClickListener(listener);
		return item;
	}

	void dismissMorePopup() {
		if (morePopup != null) {
			morePopup.dismiss();
			// Cleared so a second call does nothing.
			morePopup = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks the WebView's history first; only from its first page does it close the
		// activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		dismissMorePopup();
		// The page is detached now and the WebView destroyed a moment later, off this call.
		((ViewGroup) webView.getParent()).removeView(webView);
		// Timer runs the task on its own thread, 1000 ms after this call.
		new Timer().schedule(new LoadUrlDestroyTask(this), 1000);
		super.onDestroy();
	}
}
