/*
 * Dispatches clicks on the post screen's bottom bar to the reply, share, favorite, recommend and
 * page-jump actions. Every action runs only when a network is available, and each logs an
 * analytics event. The actions read and write the owning activity's fields directly: favoriteFlag
 * and recommendFlag hold toggle state locally, and icons and counts change right after a request
 * is sent, without checking its result. Reply, favorite and recommend need a logged-in user and
 * otherwise open the login screen. Delayed helpers dismiss the recommend popup and show the
 * page-jump keyboard.
 */
package com.briteza.android.bbs.post;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.content.ContentItem;
import com.briteza.android.bbs.content.TextContent;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

class PostClickListener implements OnClickListener {
	 final PostFinalActivity activity;
	 /**
	  * Replaced by a new sender on every favorite click.
	  */
	 private PostRequestSender favoriteTask;
	 PostClickListener(PostFinalActivity activity) {
	        this.activity = activity;
	    }
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (R.id.reply_layout == id) {
				MobclickAgent.onEvent(activity.context, "postReplyLayout");
				if (AppUtils.isLoggedIn(activity.context)) {
					activity.replyEditText.requestFocus();
					activity.replyEditText.setFocusable(true);
					activity.replyEditText.setFocusableInTouchMode(true);
					activity.replyBar.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Flags 0 asks the input method for the keyboard with no extra options.
					imm.showSoftInput(activity.replyEditText, 0);
				} else {
					activity.showLogin();
				}
			} else if (R.id.share_layout == id) {
					MobclickAgent.onEvent(activity.context, "postShareLayout");
					// Stays empty when the first floor has no TextContent item.
					String content ="";
					// the first image of the first floor is shared along with the post
					for (Object item : activity.detailData.floorList.get(0).contents) {
						if (item instanceof TextContent) {
							// For image items getText returns the display text, the image URL.
							content = ((ContentItem) item).getText();
							break;

						}
					}
					
					ShareHelper.getInstance().showShareDialog(activity, activity.shareCallback, activity.postUrl, activity.threadSubject, content, null, activity.threadSubject);
				
			} else if (R.id.collection_layout == id) {
				MobclickAgent.onEvent(activity.context, "postCollectionLayout");
				if (AppUtils.isLoggedIn(activity.context)) {
					// A flag of 0 means not favorited. The current value "0" is sent, the icon
					// switches to collected, and the flag becomes 1.
					if (activity.favoriteFlag == 0) {
						favoriteTask = new PostRequestSender(activity,activity.handler,true);
						favoriteTask.postRequest("http://bbs.community.example/apkapi/favorite.php",
										"tid", activity.tid, String.valueOf(activity.favoriteFlag));
						activity.collectionImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.coolyou_post_collected));
						Animation animation = AnimationUtils.loadAnimation(activity, R.anim.coolyou_zan_scale);
						activity.collectionImage.startAnimation(animation);
						activity.favoriteFlag = 1;
					} else if (activity.favoriteFlag == 1) {
						favoriteTask = new PostRequestSender(activity,activity.handler,true);
						favoriteTask.postRequest("http://bbs.community.example/apkapi/favorite.php",
										"tid", activity.tid, String.valueOf(activity.favoriteFlag));
						activity.collectionImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.coolyou_post_collection));
						Animation animation = AnimationUtils.loadAnimation(activity, R.anim.coolyou_zan_scale);
						activity.collectionImage.startAnimation(animation);
						activity.favoriteFlag = 0;

					}
				} else {
					activity.showLogin();
				}
			} else if (R.id.excellent_layout == id) {
				MobclickAgent.onEvent(activity.context, "postExcellentLayout");
				if (AppUtils.isLoggedIn(activity.context)) {
					// Recommending one's own thread only shows a toast. loginUid must be non-null
					// for this comparison.
					if (!activity.loginUid.equals(activity.authorId)) {
						// Recommend is one-way: the flag is set to 1 and nothing here resets it,
						// so later clicks do nothing.
						if (activity.recommendFlag == 0) {
							activity.recommendUrl = AppUtils.getBaseUrl() + "apkapi/recommend.php?do=add&tid="
									+ activity.tid;
							new PostUploadTask(activity).execute();
							// The count shown is raised locally, independent of the task's
							// outcome.
							activity.excellentCount++;
							activity.excellentNumText.setText(String.valueOf(activity.excellentCount));
							activity.excellentImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.coolyou_post_recomment));
							int[] location = new int[2];
							activity.excellentImage.getLocationOnScreen(location);
							LinearLayout bmPopLayout = (LinearLayout) LayoutInflater
									.from(activity)
									.inflate(
											R.layout.coolyou_post_excellent,
											null);
							final PopupWindow popup = new PopupWindow(bmPopLayout, LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);
							popup.setAnimationStyle(R.style.AnimationExcllent_post);
							popup.setFocusable(false);
							popup.update();
							// Example: a 50x40 px icon at screen position (100, 600) gives xOffset
							// 10 and yOffset 40, so the popup's top-left lands at (110, 560), just
							// above the icon.
							int xOffset = (int) (activity.excellentImage.getWidth() * 0.2);
							int yOffset = activity.excellentImage.getHeight();
							popup.showAtLocation(activity.excellentImage,Gravity.NO_GRAVITY,
									location[0] + xOffset, location[1]
											- yOffset);

							Handler handler = new Handler();
							Runnable r = new PopupDismissTask(this,popup);
							// Posted to a Handler on the clicking thread's Looper, so the popup is
							// dismissed 800 ms later.
							handler.postDelayed(r, 800);
							activity.recommendFlag = 1;

						}

					} else {
						NetworkUtils.showToast(activity,R.string.coolyou_collection_own);
					}
				} else {
					activity.showLogin();
				}
			}else if(id == R.id.page_jump){
				MobclickAgent.onEvent(activity.context, "postJumpLayout");
				// Swaps the bottom function bar for the page-jump bar.
				activity.bottomFunctionLayout.setVisibility(View.GONE);
				activity.jumpPageBar.setVisibility(View.VISIBLE);
				activity.pageInput.setVisibility(View.VISIBLE);
				// Clears any page number typed on an earlier jump.
				activity.pageInput.setText(null);
				activity.pageInput.requestFocus();
				activity.pageInput.setFocusable(true);
				activity.pageInput.setFocusableInTouchMode(true);
				 Timer timer = new Timer();
				 // The Timer runs SoftInputShowTask on its own thread after 500 ms, once the input
				 // has been made visible and focused.
				 timer.schedule(new SoftInputShowTask(this), 500);
				 String pageIndex =	"";
				 // The real page numbers are used only when totalPage > 0 and 1 <=
				 // currentPageIndex <= totalPage. Otherwise "0 of 0" is shown; for example, page 3
				 // of 2 falls back.
				 if(activity.totalPage>0&&activity.currentPageIndex>0&&activity.currentPageIndex<=activity.totalPage){
					 pageIndex = 
							 activity.getResources().getString(
								R.string.coolyou_page_index, 
								activity.currentPageIndex, activity.totalPage);
				 }else{
					 pageIndex = 
							 activity.getResources().getString(
								R.string.coolyou_page_index, 
								0, 0);
				 }
				
				activity.pageJumpIndex.setText(pageIndex);
				
			}
		} else {
			NetworkUtils.showToast(activity,R.string.coolyou_network_connect_fail);
		}

	}

 
	
	
}
