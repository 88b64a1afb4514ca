/*
 * Routes taps on the main share dialog by fixed position. Positions 0 and 1 send a webpage message
 * through the WeChat SDK, 2 hands off to the ShareHelper's shareCallback for Weibo, 3 builds a
 * Bundle for owner.shareToQzone, and 4 opens the dialog's extra app list. Title, summary, image
 * and link come from the constructor, and the tapped ItemInfo is read from owner.shareTargets at
 * the same position. When the target app is missing, a toast joins that item's URL text with the
 * uninstall string.
 */
package com.briteza.android.bbs.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.views.ShareDialog;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final String title;
	final String summary;
	final String imageUrl;
	final String targetUrl;
	final ShareDialog dialog;
	final ShareHelper owner;
	final Context context;
	ShareItemClickListener(ShareHelper owner, Context context, ShareDialog dialog, String title, String imageUrl, String targetUrl,  String summary) {
		this.owner = owner;
		this.context = context;
		this.dialog = dialog;
		this.title = title;
		this.imageUrl = imageUrl;
		this.targetUrl = targetUrl;
		this.summary = summary;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Resources res = context.getResources();
		String uninstall = res.getString(R.string.coolyou_app_uninstall);
		// Fetched for every position, including 2 and 4, which never use it.
		ItemInfo item = (ItemInfo)owner.shareTargets.get(position);
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		switch (position) {
		case 2:
			MobclickAgent.onEvent(owner.context, "shareWeibo");
			// If shareCallback is null, the tap does nothing here and the dialog stays open.
			// Otherwise the dialog closes before the installed check.
			if (owner.shareCallback != null) {
				dialog.dismiss();
				if(owner.shareCallback.isInstalled())
					owner.shareCallback.shareWeibo(title, imageUrl, targetUrl);	 
				else
					Toast.makeText(context, R.string.coolyou_app_uninstall, Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
		{
			MobclickAgent.onEvent(owner.context, "shareQQ");
			// Installation is checked through owner.isInstalledTarget with the tapped position,
			// unlike the Weibo case, which asks shareCallback.
			if (owner.isInstalledTarget(context, position)) {
				Bundle params = new Bundle();
		        params.putString("title", ShareHelper.getAppName(context));
		        params.putString("summary", ShareHelper.appendBracketedTip(context, title, summary));
		        params.putString("targetUrl", targetUrl);
		        params.putString("imageUrl", imageUrl);
		        params.putInt("req_type", 1);
		    	owner.shareToQzone(context, params);
			}
			else {
				NetworkUtils.showToast(context, item.getUrl()+uninstall);
			}		
			// In the QQ case the dialog closes whether or not the app was found.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}

		case 4:
			MobclickAgent.onEvent(owner.context, "shareOther");
			dialog.showMoreLayout();
			break;

		// Reached by positions 0, 1 and any position above 4; only 0 and 1 set a scene and log an
		// event.
		default:
			if (owner.isInstalledTarget(context, position)) 
			{
			    	// 设置消息
			    	int thumSize = 150;
			        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.coolyou_block_default_img);
			        Bitmap thumbBitmap = Bitmap.createScaledBitmap(defaultBitmap, thumSize, thumSize, true);
			        // 初始化一个WXWebpageObject，填写url
			        WXWebpageObject webpage = new WXWebpageObject();
			        webpage.webpageUrl = targetUrl;
			        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
			        WXMediaMessage msg = new WXMediaMessage(webpage);
			        // A null or empty title falls back to the app name and a download text built
			        // from targetUrl.
			        if (title != null && !title.equals("")) {
				        msg.title = ShareHelper.appendBracketedTip(context, title, summary); //设置标题
				        msg.description = ShareHelper.getShareToYouText(context, title); //设置描述消息
			        }
			        else {
			        	msg.title = context.getResources().getString(R.string.coolyou_app_name);
			        	msg.description = ShareHelper.getDownloadText(context, targetUrl);
			        }
			        
			        // 检查缩略图大小，消息中不附带缩略图
			        long buffSize = owner.getBitmapSize(thumbBitmap);
			        if (buffSize > 32768L) {
			        }
			        
			        // 初始化SendMessageToWX.Req
			        SendMessageToWX.Req req = new SendMessageToWX.Req();
			        req.transaction = owner.appendTimestamp("webpage");
			        req.message = msg;
			        if (position == 0){
			        	MobclickAgent.onEvent(owner.context, "shareWeixin");
			        	req.scene = SendMessageToWX.Req.WXSceneSession;
			        }
			        
			        if (position == 1){
			        	MobclickAgent.onEvent(owner.context, "shareFriend");
			        	req.scene = SendMessageToWX.Req.WXSceneTimeline;
			        }
			        // 调用api接口发送数据到微信
			        owner.wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
			        owner.wxApi.registerApp("YOUR_WECHAT_APP_ID");	        
			        owner.wxApi.sendReq(req);
	
					// Only the send path closes the dialog; the missing-app branch leaves it open
					// behind the toast.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
			} else {
				NetworkUtils.showToast(context, item.getUrl() + uninstall);
				}
			break;
		}
	}
	
}
