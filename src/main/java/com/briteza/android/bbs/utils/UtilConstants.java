/*
 * Shared tunable values for the picker, indicator and sharing code; all fields are public and
 * non-final, so any class can change them.
 */
package com.briteza.android.bbs.utils;

import com.briteza.android.bbs.R;

public class UtilConstants {
	public static int[] toolIcons = {
		R.drawable.coolyou_selector_photo,
		R.drawable.coolyou_selector_locate,
		R.drawable.coolyou_selector_tuya,
		R.drawable.coolyou_selector_at_friend
	};
	
	/**
	 * PageIndicatorListener visits this many indicator children.
	 */
	public static int pageCount = 5; //页面数量
	public static int defaultIndex = 1; //默认表情
	
	//发帖相关常量
	public static int maxRecentItems = 10; //最近常用最多保存的条目数
	public static int faceRowCount = 7; //每行表情个数
	
	//分享相关常量
	public static long weekInMillis = 7*24*60*60*1000; //一星期的毫秒数
	public static long dayInMillis = 24*60*60*1000; //一天的毫秒数
	public static String invalidId = "-1"; //默认帖子id，提示无效
}
