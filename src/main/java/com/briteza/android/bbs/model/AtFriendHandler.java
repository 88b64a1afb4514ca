/*
 * Handler that passes at-friend results to the hosting screen when its context is an
 * AtFriendActivity; for any other context, every message is dropped. The what code picks the
 * action, and arg1 and arg2 carry the page total and mode.
 */
package com.briteza.android.bbs.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.briteza.android.bbs.sector.AtFriendActivity;

import java.util.ArrayList;

public class AtFriendHandler extends Handler {
	
	private ArrayList<FanProfile> friends;
	private Context context;
	/**
	 * Not read by the code shown here.
	 */
	private String tag = "PersonalHandler";

	public AtFriendHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// obj must be an ArrayList of FanProfile and arg1 the page total. arg2 1 appends to the
		// list, 2 replaces it, and any other value does nothing.
		case 50001:
			friends =(ArrayList<FanProfile>) msg.obj;	
			int pageTotal=msg.arg1;
			if(msg.arg2==1){
				if(context instanceof AtFriendActivity){
					((AtFriendActivity)context).appendFriendList(friends, pageTotal);
				}
			}else if(msg.arg2==2){
				if(context instanceof AtFriendActivity){
					((AtFriendActivity)context).showFriendList(friends, pageTotal);
				}	
			}			
			break;		
		case 50002:
			if(context instanceof AtFriendActivity){
				((AtFriendActivity)context).showEmptyState(false,msg.arg2);
			}			
			break;
		case 50003: 
			if(context instanceof AtFriendActivity){
				((AtFriendActivity)context).showListView(false);
			}
			break;
		default:
			break;
		}
	}
}
