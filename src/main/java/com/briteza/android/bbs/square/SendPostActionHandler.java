/*
 * Handles the send screen's title bar: the left button closes the screen, and the right button
 * gathers title, body and location into the activity's fields and then calls sendPost, which
 * validates them and starts a SendPostTask. Two modes exist. When the launch extras hold
 * "pagenum", the body is built as HTML fragments from the activity's list of editor and image
 * child views; otherwise it comes from the single content field. onRightButtonClick must run first
 * because it sets the request URLs that sendPost extends.
 */
package com.briteza.android.bbs.square;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.PostUtils;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.TimeLogger;
import com.briteza.android.bbs.views.TitleBarListener;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendPostActionHandler implements TitleBarListener {
	final SendPostActivity activity;

	SendPostActionHandler(SendPostActivity sendPostActivity) {
		activity = sendPostActivity;
	}

	@Override
	public void onLeftButtonClick() {
		NetworkUtils.hideKeyboard(activity.titleEdit);
		activity.finish();
	}

	/**
	 * For example, "Re: v2 post!" becomes "Revpost"; an input with none of the kept characters
	 * yields an empty title.
	 */
	private String extractTitle(String content) {
		// 只保留汉字和字母，最多20个
		StringBuffer titleBuffer = new StringBuffer();
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z]");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			titleBuffer.append(matcher.group());
		}
		if (titleBuffer.length() > 20) {
			return titleBuffer.substring(0, 20);
		}
		return titleBuffer.toString();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onRightButtonClick() {
		if (NetworkUtils.isNetworkConnected(activity)) {
			// A false result from checkSendInterval ends the click with nothing collected or sent.
			if (!activity.checkSendInterval())
				return;
			// The condition holds only when launchExtras is non-null and contains "pagenum", which
			// selects the multi-part editor branch; the same test recurs in SendPostTask and
			// ToolbarClickListener.
			if (activity.launchExtras != null
					&& (activity.launchExtras == null || activity.launchExtras
							.containsKey("pagenum"))) {
				Log.d(SendPostActivity.logTag, "Login in");
				// cachedText is reset to the base endpoint on every click, so the fid and tags
				// that sendPost appends do not pile up across repeated taps.
				activity.cachedText = AppUtils.getBaseUrl()
						+ "apkapi/editpost_apk.php?";
				activity.tipText = AppUtils.getBaseUrl()
						+ "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
				activity.draftTitle = activity.titleEdit.getText().toString();
				activity.locationText = activity.addressText.getText()
						.toString();
				// Walks the editor children in order so text blocks and images keep their
				// on-screen sequence in imagePathList; a refused earlier tap leaves nothing behind.
				activity.imagePathList.clear();
				activity.htmlBuffer = "<p>";
				activity.textOffset = 0;
				for (int i = 0; i < activity.childViews.size(); i++) {
					if (activity.childViews.get(i) instanceof EditText) {

						String result = ((EditText) activity.childViews.get(i))
								.getText().toString();

						Spannable span = ((EditText) activity.childViews
								.get(i)).getText();
						// start stays -1 when the text has no image span, so the tail below
						// becomes the whole text.
						int start = -1;
						Object[] imagespans = span
								.getSpans(0, span.length(), Object.class);

						// An ImageSpan source under either smiley prefix is mapped to the code at
						// the same index of the code array; both prefixes use the same pair of
						// arrays. A source with no match, or under neither prefix, is passed on
						// unchanged.
						for (Object object : imagespans) {
							if (object instanceof ImageSpan) {
								String faceCode = ((ImageSpan) object)
										.getSource();
								if (faceCode != null) {
									if (faceCode
											.contains("http://bbs.board.example/static/image/smiley/jianjiao/")) {

										String[] imagecode = activity
												.getResources()
												.getStringArray(
														R.array.coolyou_dashen_image_code);
										String[] imageurl = activity
												.getResources()
												.getStringArray(
														R.array.coolyou_dashen_image_url);
										for (int j = 0, count = imageurl.length; j < count; j++) {
											if (("http://bbs.board.example/static/image/smiley/jianjiao/" + imageurl[j])
													.equals(faceCode)) {
												faceCode = imagecode[j];
												break;
											}
										}
									} else if (faceCode
											.contains("http://bbs.board.example/static/image/smiley/default/")) {

										String[] imagecode = activity
												.getResources()
												.getStringArray(
														R.array.coolyou_dashen_image_code);
										String[] imageurl = activity
												.getResources()
												.getStringArray(
														R.array.coolyou_dashen_image_url);
										for (int j = 0, count = imageurl.length; j < count; j++) {
											if (("http://bbs.board.example/static/image/smiley/default/" + imageurl[j])
													.equals(faceCode)) {
												faceCode = imagecode[j];
												break;
											}
										}
									}
									// appendSegment receives the whole text, this span's start and
									// the code; start is kept so the text after the last span can
									// be added below.
									start = span.getSpanStart(object);
									activity.appendSegment(result, start,
											faceCode);

								}
							}
						}

						// The tail begins one character past the last span start, treating the
						// span as one character: with a face at index 2 of a 5-character text,
						// characters 3 and 4 follow it. When the span is the last character, only
						// the closing tag is added.
						if (start < result.length() - 1) {
							activity.appendHtml(result.substring(start + 1,
									result.length()) + "</p>");

						} else
							activity.appendHtml("</p>");
						// Each text block becomes one entry of imagePathList, and the buffer and
						// offset are reset so the next EditText starts a fresh paragraph.
						activity.imagePathList.add(activity.htmlBuffer);
						activity.textOffset = 0;
						activity.htmlBuffer = "<p>";
					} else if (activity.childViews.get(i) instanceof ImageView) {
						// An image child contributes its tag string wrapped in img tags, in its
						// place in the sequence.
						String imageHtml = "<img>"
								+ ((ImageView) activity.childViews.get(i))
										.getTag().toString() + "</img>";
						activity.imagePathList.add(imageHtml);
					}
				}
				activity.locationText = activity.addressText.getText()
						.toString();
				// With an empty title, the first child view decides the title: an editor's text or
				// an image's tag goes through extractTitle, and the result is also shown in the
				// title field.
				if (activity.draftTitle.equals("")
						&& (activity.imagePathList.size() > 0)) {
					for (int n = 0; n < activity.childViews.size(); n++) {
						if (activity.childViews.get(n) instanceof EditText) {

							String content = ((EditText) activity.childViews
									.get(n)).getText().toString();
							activity.draftTitle = extractTitle(content);
							break;
						} else if (activity.childViews.get(n) instanceof ImageView) {
							String senpostContent = ((ImageView) activity.childViews
									.get(n)).getTag().toString();

							activity.draftTitle = extractTitle(senpostContent);
							break;
						}
					}
					activity.titleEdit.setText(activity.draftTitle);
				}

			} else {
				Log.d(SendPostActivity.logTag, "Login in");
				activity.cachedText = AppUtils.getBaseUrl()
						+ "apkapi/getthreadlist.php?";
				activity.tipText = AppUtils.getBaseUrl()
						+ "apkapi/up_misc.php?mod=swfupload&action=swfupload&operation=upload";
				activity.draftTitle = activity.titleEdit.getText().toString();
				activity.draftContent = activity.contentEdit.getText()
						.toString();
				activity.locationText = activity.addressText.getText()
						.toString();
				// In plain mode, the title falls back to the body's letters when the user typed
				// none.
				if (activity.draftTitle.equals("")
						&& !(activity.draftContent.equals(""))) {
					activity.draftTitle = extractTitle(activity.draftContent);
					activity.titleEdit.setText(activity.draftTitle);
				}

			}
			// Runs for both modes once the fields are filled; sendPost reads the draftTitle,
			// draftContent, locationText and cachedText set above.
			sendPost();
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.coolyou_network_connect_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTitleClick() {
	}

	private void sendPost() {
		if (AppUtils.isLoggedIn(activity)) {
			if (activity.launchExtras != null) {
				// In multi-part mode, draftContent is taken from the first child only, either text
				// or an image tag, and is used for the length check and the tags; SendPostTask
				// sends the body of this mode from imagePathList.
				if (activity.launchExtras.containsKey("pagenum")) {

					for (int i = 0; i < activity.childViews.size(); i++) {
						if (activity.childViews.get(i) instanceof EditText) {
							activity.draftContent = ((EditText) activity.childViews
									.get(i)).getText().toString();
							break;
						} else if (activity.childViews.get(i) instanceof ImageView) {
							activity.draftContent = ((ImageView) activity.childViews
									.get(i)).getTag().toString();
							break;
						}
					}
				}
			}
			// The post proceeds only with a non-empty title, non-empty content whose byte length
			// reaches the configured minimum, and a title NetworkUtils accepts.
			int sendpostminlength = PostUtils.getSendPostMinLength(activity);
			if (!"".equals(activity.draftTitle)
					&& !"".equals(activity.draftContent)
					&& PostUtils.isByteLengthAtLeast(activity.draftContent,
							sendpostminlength)) {
				if (NetworkUtils.isTitleValid(activity.draftTitle)) {
					com.analytics.agent.EventAgent.onEvent(activity, "post", "post", 1);
					// Tags come from at most the first 20 characters of the content; a
					// 50-character body yields tags from characters 0 to 19.
					if (activity.draftContent.length() > 20) {

						activity.subtitle = NetworkUtils
								.toTagText(activity.draftContent.substring(0,
										20));
					} else {

						activity.subtitle = NetworkUtils
								.toTagText(activity.draftContent);
					}
					// Appends fid and the URL-encoded tags to the endpoint prepared by
					// onRightButtonClick.
					activity.cachedText = activity.cachedText
							+ "fid="
							+ activity.forumId
							+ "&tags="
							+ URLEncoder.encode(activity.subtitle);
					Log.d(SendPostActivity.logTag, "SEND_POST_URL:"
							+ activity.cachedText);
					TimeLogger.clear();
					TimeLogger.addMessage("Request-SendPost",
							"sendpost onclick begin!");
					TimeLogger.markStart("Request-SendPost");
					NetworkUtils.showToast(activity,
							R.string.coolyou_post_sending);
					// Any earlier task still stored on the activity is cancelled and replaced
					// before the new one starts.
					if (activity.uploadTask != null) {
						activity.uploadTask.cancel(true);
						activity.uploadTask = null;
					}
					activity.uploadTask = new SendPostTask(activity);
					activity.uploadTask.execute(activity.draftContent,
							activity.locationText, activity.draftTitle);
					NetworkUtils.hideKeyboard(activity.titleEdit);
					// The screen closes right after execute; the task holds its own activity
					// reference and keeps reading the activity's fields in the background.
					activity.finish();
				} else {
					NetworkUtils.showToast(activity,
							R.string.coolyou_sendpost_title_length);
				}
			} else {
				// A minimum of zero gets its own message; otherwise the message is formatted with
				// the minimum divided by 3 and the minimum itself.
				if (sendpostminlength == 0) {
					NetworkUtils
							.showToast(
									activity,
									activity.getResources().getString(
											R.string.coolyou_sendpost_zreo));
				} else {
					NetworkUtils
							.showToast(
									activity,
									activity.getResources()
											.getString(
													R.string.coolyou_sendpost_null,
													sendpostminlength / 3,
													sendpostminlength));
				}
			}
		} else {
			NetworkUtils.showToast(activity, R.string.coolyou_reply_notlogin);
		}
	}
}
