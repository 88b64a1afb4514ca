/*
 * Builds and drives the share dialog. showShareDialog stores the caller's context and callback,
 * rewrites thread links, and calls showShareMenu. That fills a ShareDialog with two grids: the
 * five main targets from packageNames and activityNames, and a "more" grid of other installed
 * plain-text ACTION_SEND apps with the main ones removed and a return item added. Click listeners
 * receive this helper and read its shared fields. Static helpers build copy and share text, and
 * the installed-app list is cached statically after its first load.
 */
package com.briteza.android.bbs.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.ShareDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareHelper {
	/**
	 * Created on the first getInstance call, without synchronization.
	 */
	private static ShareHelper instance = null;

	// 微信
	IWXAPI wxApi;

	/**
	 * Set by showShareDialog and read by the listeners built in showShareMenu.
	 */
	ShareCallback shareCallback = null;

	Context context;

	// 主要分享目标包、类名,依次为微信好友，微信朋友圈，微博，QQ，其他
	private static String[] packageNames = { "com.tencent.mm", "com.tencent.mm",
			"com.sina.weibo", "com.tencent.mobileqq", "" };
	private static String[] activityNames = { "com.tencent.mm.ui.tools.ShareImgUI",
			"com.tencent.mm.ui.tools.ShareToTimeLineUI",
			"com.sina.weibo.ComposerDispatchActivity",
			"com.tencent.mobileqq.activity.JumpActivity", "" };

	// 主要分享目标
	List<ItemInfo> shareTargets;

	// 已安装的可分享APP缓存列表
	private static ArrayList<ItemInfo> installedShareApps;

	private ShareHelper() {

	}

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}

		return instance;
	}

	/**
	 * Makes a time-stamped string, e.g. "a.png" at 1000 ms gives "a.png1000"; null gives the time
	 * alone.
	 */
	String appendTimestamp(String imageUri) {
		if (null == imageUri) {
			return String.valueOf(System.currentTimeMillis());
		} else {
			return imageUri + System.currentTimeMillis();
		}
	}

	private static String joinShareText(String text, String title, String appName) {

		// 没有标题的话格式为： text  appName
		// 有标题的话格式为： title  text  appName
		if (null == title) {
			return text + "  " + appName;
		} else {
			return title + "  " + text + "  " + appName;
		}

	}

	/**
	 * Maps each item to the two keys the share-item layout binds; the display label lives in the
	 * url field.
	 */
	private ArrayList<HashMap<String, Object>> toShareItems(
			List<ItemInfo> itemInfos) {

		ArrayList<HashMap<String, Object>> shareAppData = new ArrayList<HashMap<String, Object>>();

		for (ItemInfo appInfo : itemInfos) {
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("shareAppIcon", appInfo.getIcon());
			map.put("shareAppName", appInfo.getUrl());

			shareAppData.add(map);
		}

		return shareAppData;

	}

	/**
	 * A new Tencent instance is created on each call, and the auth work runs on a new thread
	 * through QqAuthRunnable; the context must be an Activity.
	 */
	void shareToQzone(Context mactivity, Bundle params) {
		final Activity activity = (Activity) mactivity;

		Tencent mTencent;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());

		Thread thread = new Thread(new QqAuthRunnable(this, mTencent, activity,
				params));

		thread.start();
	}

	/**
	 * Rewrites thread links, appends the title and the app's "from" string through joinShareText,
	 * puts the result on the clipboard as plain text, then shows the hint toast.
	 */
	public static void copyLink(Context mactivity, String copyString,
			String title, int msgHintId) {

		copyString = resolveThreadUrl(mactivity, copyString);

		String app = mactivity.getResources().getString(
				R.string.coolyou_from_coolyou);

		copyString = joinShareText(copyString, title, app);

		ClipboardManager clipboard = (ClipboardManager) mactivity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(null, copyString);
		clipboard.setPrimaryClip(clip);

		NetworkUtils.showToast(mactivity, msgHintId);

	}

	/**
	 * Matches on summary, which holds the activity class name; an empty name returns at once.
	 */
	private void removeTargetByActivity(List<ItemInfo> targets,
			String activityName) {
		if (activityName.equals("")) // 特殊处理返回项
			return;

		// Walks backwards so a removal does not shift items not yet checked.
		for (int i = targets.size() - 1; i >= 0; i--) {

			if (targets.get(i).getSummary().equals(activityName))
				targets.remove(i);

		}
	}

	static String getAppName(Context context) {
		return context.getResources().getString(R.string.coolyou_app_name);
	}

	// 在文本末尾追加括号包裹的提示，并限制文本长度
	static String appendBracketedTip(Context mactivity, String text, String tip) {
		if (TextUtils.isEmpty(tip))
			return text;

		String bracketedTip = "(" + tip + ")";

		if (text.length() + tip.length() <= 511) {
			text += bracketedTip;
		} else
			text = text.substring(0, 511 - tip.length()) + bracketedTip;

		return text;
	}

	/**
	 * Reads shareTargets, so initShareTargets must run first.
	 */
	private ArrayList<HashMap<String, Object>> getShareItems() {

		ArrayList<HashMap<String, Object>> shareAppData = new ArrayList<HashMap<String, Object>>();

		for (ItemInfo appInfo : shareTargets) {

			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("shareAppIcon", appInfo.getIcon());
			map.put("shareAppName", appInfo.getUrl());

			shareAppData.add(map);
		}

		return shareAppData;
	}

	/**
	 * Each plain-text ACTION_SEND handler becomes an item with title set to the package, summary
	 * to the activity class, url to the label, and its icon; one package is left out by name.
	 */
	private static void loadInstalledApps(Context mactivity) {

		installedShareApps = new ArrayList<ItemInfo>();

		PackageManager packageManager = mactivity.getPackageManager();

		ArrayList<ItemInfo> installedTargets = new ArrayList<ItemInfo>();

		Intent commonIntent = new Intent(Intent.ACTION_SEND, null);
		commonIntent.addCategory("android.intent.category.DEFAULT");
		commonIntent.setType("text/plain");
		List<ResolveInfo> shareApps = mactivity.getPackageManager()
				.queryIntentActivities(commonIntent, 0);

		if (shareApps != null) {
			for (ResolveInfo resolveInfo : shareApps) {

				ItemInfo item = new ItemInfo();
				item.setTitle(resolveInfo.activityInfo.packageName);
				item.setSummary(resolveInfo.activityInfo.name);
				item.setUrl(resolveInfo.loadLabel(packageManager).toString());
				item.setIcon(resolveInfo.loadIcon(packageManager));

				if (!item.getTitle().equals("com.yulong.android.coolyou"))
					installedShareApps.add(item);
			}
		}
	}

	/**
	 * Applies only when the string contains both the forum prefix and "viewthread". The tid value,
	 * up to the next & or the end, is formatted into coolyou_url_type; for example,
	 * "viewthread.php?tid=42&extra=1" yields tid 42. Without "tid=", the string is returned
	 * unchanged.
	 */
	private static String resolveThreadUrl(Context mactivity, String copyString) {
		if (copyString.indexOf("http://forum.example/") != -1
				&& copyString.indexOf("viewthread") != -1) {
			int tidPosition = copyString.indexOf("tid=");
			int endPosition = copyString.indexOf("&", tidPosition);
			String tid = "";
			if (tidPosition != -1) {
				if (endPosition == -1) {
					tid = copyString.substring(tidPosition + "tid=".length());
				} else {
					tid = copyString.substring(tidPosition + "tid=".length(),
							endPosition);
				}

				String tempUrl = mactivity.getResources().getString(
						R.string.coolyou_url_type);

				copyString = String.format(tempUrl, tid);

			}

		}

		return copyString;
	}

	/**
	 * Rebuilt on each menu show; titles, icons, packageNames and activityNames are parallel, and
	 * index i across all four forms one item.
	 */
	private void initShareTargets(Context mactivity) {

		if (shareTargets == null)
			shareTargets = new ArrayList<ItemInfo>();

		shareTargets.clear();

		String[] titles = {
				mactivity.getResources().getString(R.string.coolyou_weixin),
				mactivity.getResources().getString(
						R.string.coolyou_weixin_friend),
				mactivity.getResources().getString(R.string.coolyou_weibo),
				mactivity.getResources().getString(R.string.coolyou_qq),
				mactivity.getResources().getString(R.string.coolyou_other) };

		Drawable[] icons = {
				mactivity.getResources().getDrawable(
						R.drawable.coolyou_share_weixin_normal),
				mactivity.getResources().getDrawable(
						R.drawable.coolyou_share_winxinfriend_normal),
				mactivity.getResources().getDrawable(
						R.drawable.coolyou_sina_webo_nomal),
				mactivity.getResources().getDrawable(
						R.drawable.coolyou_qq_nomal),
				mactivity.getResources().getDrawable(
						R.drawable.coolyou_share_more) };

		for (int i = 0; i < 5; i++) {

			ItemInfo item = new ItemInfo();
			item.setTitle(packageNames[i]);
			item.setSummary(activityNames[i]);
			item.setUrl(titles[i]);
			item.setIcon(icons[i]);

			shareTargets.add(item);

		}

	}

	/**
	 * A null or empty title is formatted as an empty string.
	 */
	static String getShareCoolyouText(Context context, String threadTitle) {
		return !TextUtils.isEmpty(threadTitle) ? context.getResources().getString(R.string.coolyou_share_coolyou, threadTitle) :
            context.getResources().getString(R.string.coolyou_share_coolyou, "");
	}

	/**
	 * Loads the cache on first use and copies it so removals leave the cache intact. The four main
	 * targets are dropped by activity name, and a return item is added last, with its title never
	 * set.
	 */
	private List<ItemInfo> buildShareTargetsWithReturn(Context mactivity) {
		if (installedShareApps == null)
			loadInstalledApps(mactivity);

		List<ItemInfo> targets = new ArrayList<ItemInfo>();

		targets.addAll(installedShareApps);

		// 移除主要目标
		removeTargetByActivity(targets,
				"com.tencent.mm.ui.tools.ShareImgUI");
		removeTargetByActivity(targets,
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		removeTargetByActivity(targets,
				"com.tencent.mobileqq.activity.JumpActivity");
		removeTargetByActivity(targets,
				"com.sina.weibo.ComposerDispatchActivity");

		// 添加返回按钮
		ItemInfo backItem = new ItemInfo();
		backItem.setUrl(mactivity.getResources().getString(R.string.coolyou_return));
		backItem.setSummary(mactivity.getResources().getString(R.string.coolyou_return));
		backItem.setIcon(mactivity.getResources().getDrawable(
				R.drawable.coolyou_share_back));

		targets.add(backItem);

		return targets;

	}

	// 标题后追加下载提示
	static String getDownloadText(Context mactivity, String threadTitle) {
		if (!TextUtils.isEmpty(threadTitle)) {

			String downTip = mactivity.getResources().getString(
					R.string.coolyou_down_tip);
			StringBuffer str = new StringBuffer();
			threadTitle = str.append(threadTitle).append("  ")
					.append(downTip).toString();
		} else {
			threadTitle = null;
		}

		return threadTitle;
	}

	/**
	 * Unlike getShareCoolyouText, passes the title to the format unchanged, and appends the to-you
	 * string only when it is non-empty.
	 */
	static String getShareToYouText(Context context, String threadTitle) {
		String shareText = context.getResources().getString(R.string.coolyou_share_coolyou, threadTitle);

		String appendStr = context.getResources().getString(R.string.coolyou_share_to_you_coolyou);

		if (!TextUtils.isEmpty(threadTitle))
			shareText += appendStr;
		
		return shareText;
	}

	public long getBitmapSize(Bitmap bitmap) {

		// getByteCount exists from API 12; older versions use row bytes times height.
		if (Build.VERSION.SDK_INT >= 12) {
			return bitmap.getByteCount();
		} else
			return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public void showShareDialog(Context mactivity, ShareCallback shareCallback,
			String copyString, String appMessage, String appPic, String appIcon,
            String title) { // 分享弹框

		this.context = mactivity;
		this.shareCallback = shareCallback;
		
		
		// Only the rewritten link reaches the dialog's listeners.
		copyString = resolveThreadUrl(mactivity, copyString);

		showShareMenu(mactivity, copyString, appMessage, appPic, appIcon, title);

	}

	// 显示分享界面
	public void showShareMenu(Context mactivity, String copyString, String appMessage,
			String appPic, String appIcon, String title) {
		final ShareDialog mdialog = new ShareDialog(mactivity,
				R.style.myDialogTheme);
		mdialog.show();

		// The copy-link action uses appMessage as its title.
		mdialog.setCopyLinkListener(new CopyLinkClickListener(this, mactivity,
                copyString, appMessage, mdialog));
		// item数据

		initShareTargets(mactivity);

		SimpleAdapter oldShareGridAdapter = new SimpleAdapter(mactivity,
				getShareItems(), R.layout.coolyou_share_item, new String[] {
						"shareAppIcon", "shareAppName" }, new int[] {
						R.id.share_item_icon, R.id.share_item_name });

		oldShareGridAdapter.setViewBinder(viewBinder);

		mdialog.setOldGridAdapter(oldShareGridAdapter);

		mdialog.setOldGridItemClickListener(new ShareItemClickListener(this,
				mactivity, mdialog, appMessage, appPic, copyString, title));

		// 更多分享列表
		List<ItemInfo> targets = buildShareTargetsWithReturn(mactivity);

		SimpleAdapter newShareGridAdapter = new SimpleAdapter(mactivity,
				toShareItems(targets), R.layout.coolyou_share_item,
				new String[] { "shareAppIcon", "shareAppName" }, new int[] {
						R.id.share_item_icon, R.id.share_item_name });

		newShareGridAdapter.setViewBinder(viewBinder);

		mdialog.setMoreGridAdapter(newShareGridAdapter);

		// The listener gets the same targets list as the grid, so a grid position indexes it
		// directly.
		mdialog.setMoreGridItemClickListener(new ShareAppClickListener(this,
				mactivity, appMessage, targets, copyString, mdialog));

	}

	/**
	 * Set when the singleton is constructed, so both grids share one binder.
	 */
	private SimpleAdapter.ViewBinder viewBinder = new ImageViewBinder(this);

	/**
	 * Checks whether the main target's package appears in the installed cache; needs both
	 * shareTargets and installedShareApps loaded, as showShareMenu does.
	 */
	protected boolean isInstalledTarget(Context mactivity, int postion) {
		if (postion <= shareTargets.size()) {

			String packName = shareTargets.get(postion).getTitle();
			for (ItemInfo appInfo : installedShareApps) {
				if (appInfo.getTitle().equals(packName)) {
					return true;
				}
			}
		}

		return false;

	}
}
