/*
 * Routes Messages posted from background network work to the screen the handler was built with,
 * picking the action by message.what and the target by the runtime type of the stored Context. One
 * handler can serve SendPostActivity, StartWebView or PostFinalActivity, and each case calls
 * methods only on the types it checks for. detach clears the context so later messages do nothing,
 * and each message that gets past that check is then passed to Handler.handleMessage.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityMessageHandler extends Handler{
	/**
	 * This is the screen that results go to; it becomes null after detach, and handleMessage then
	 * returns at once.
	 */
	private Context context;
	
	public ActivityMessageHandler(Context context){
		this.context = context;
		
	}
	public void detach(){
		if(this.context != null){
			this.context = null;
		}
	}
	public void handleMessage(Message message) {
		// Messages still in the queue when the screen detaches arrive here and are dropped.
		if(context == null){
			return ;
		}
		switch(message.what)
		{
		case 10001:
			if(context instanceof StartWebView){
				((StartWebView) context).onReplyRequestFailed();
			}
			else if (context instanceof SendPostActivity) {
				NetworkUtils.showToast((SendPostActivity) context,
						R.string.coolyou_result_data_failure);
			}
			break;
		// Both screens get the text through String.valueOf(message.obj), so a null obj arrives as
		// the string "null".
		case 10007:
			if(context instanceof SendPostActivity){
				((SendPostActivity)context).showLocationAddress(String.valueOf(message.obj));
			
			}
			else if(context instanceof StartWebView){
				((StartWebView)context).showLocationAddress(String.valueOf(message.obj));
			
			}
			break;
		case 10008:
			if(context instanceof SendPostActivity){
				// This is a raw ArrayList cast, so the sender must put an ArrayList in obj or the
				// cast throws ClassCastException.
				ArrayList userFidList = (ArrayList) message.obj;
				((SendPostActivity)context).onSectorsLoaded(userFidList);
			}
			break;
		case 10003:
			if(context instanceof SendPostActivity){
				// Bundle.getString returns null for a key that is absent, so any of these values
				// may be null. currency must be stored as a Serializable List.
				Bundle bundle = message.getData();
	        	String errcode = bundle.getString("error");
	        	String tid = bundle.getString("tid");
	        	String thread_url = bundle.getString("thread_url");
	        	String return_info = bundle.getString("return");
				List currency = (List) bundle.getSerializable("currency");
	        	((SendPostActivity)context).onSendResult(errcode, tid, thread_url, return_info, currency);
			}
			break;
		case 10006:
			if(context instanceof StartWebView){
				Bundle bundle = message.getData();
	        	String errcode = bundle.getString("error");
	        	String replyThreadUrl = bundle.getString("thread_url");
	        	String return_info = bundle.getString("return");
	        	((StartWebView)context).onReplySubmitResult(errcode, replyThreadUrl, return_info);
			}
			else if(context instanceof PostFinalActivity){
				// PostFinalActivity gets only the error code and the return text, while the thread
				// URL is read only for StartWebView.
				Bundle bundle = message.getData();
	        	String errcode = bundle.getString("error");
	        	String return_info = bundle.getString("return");
	        	((PostFinalActivity)context).handleReplyResult(errcode, return_info);
			}
			break;
		case 10014:
			if(context instanceof SendPostActivity){
				((SendPostActivity)context).showMessageAndSaveDraft(String.valueOf(message.obj));
			}
			else if(context instanceof StartWebView){
				((StartWebView)context).showMessage(String.valueOf(message.obj));
			}
			break;
		case 10011:
			if (context instanceof SendPostActivity) {
				// arg1 picks the error text: 1204 and 1206 each map to one string resource, and
				// any other value shows nothing. For SendPostActivity the draft is saved as well.
				switch (message.arg1) {
				case 1204:
					((SendPostActivity)context).showToastAndSaveDraft(R.string.coolyou_http_get_entity_error);
					break;
				case 1206:
					((SendPostActivity)context).showToastAndSaveDraft(R.string.coolyou_http_server_unkown_exception);
					break;
				default:
					break;
				}
			}
			else if(context instanceof StartWebView){
				switch (message.arg1) {
				case 1204:
					((StartWebView)context).showMessage(R.string.coolyou_http_get_entity_error);
					break;
				case 1206:
					((StartWebView)context).showMessage(R.string.coolyou_http_server_unkown_exception);
					break;
				default:
					break;
				}
			}
			else if(context instanceof PostFinalActivity){
				switch (message.arg1) {
				case 1204:
					((PostFinalActivity)context).showErrorRes(R.string.coolyou_http_get_entity_error);
					break;
				case 1206:
					((PostFinalActivity)context).showErrorRes(R.string.coolyou_http_server_unkown_exception);
					break;
				default:
					break;
				}
			}
			break;
		}
            super.handleMessage(message);
        }
}
