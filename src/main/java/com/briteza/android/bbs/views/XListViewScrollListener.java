package com.briteza.android.bbs.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * 扩展ListView的滚动事件
 */
public interface XListViewScrollListener extends AbsListView.OnScrollListener {
	/**
	 * 列表view滚动时回调
	 * @param view
	 */
	public void onViewScrolled(View view);
}
