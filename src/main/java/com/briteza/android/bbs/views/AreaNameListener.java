/*
 * Interface with one no-argument callback, which AreaNameClickListener calls from its click
 * handler.
 */
package com.briteza.android.bbs.views;

public interface AreaNameListener {
	
	/**
	 * 区域名称点击事件
	 */
	public void onAreaNameClick();
}
