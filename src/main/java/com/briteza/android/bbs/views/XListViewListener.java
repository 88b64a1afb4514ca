package com.briteza.android.bbs.views;

/**
 * XListView的回调接口
 *
 */
public interface XListViewListener {
	/**
	 * 通知加载目前列表
	 */
	public void onPullRefresh();
	
	/**
	 * 通知去加载更多
	 */
	public void onLoadMore();
}
