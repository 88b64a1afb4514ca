/*
 * Callback contract through which SelectionController reports state events, per-item membership
 * changes and the all-selected flag.
 */
package com.briteza.android.bbs.base;

import com.briteza.android.bbs.model.BaseModel;

/**
 * 选择器监听接口
 */
public interface SelectionListener {
    public void onStateChanged(int state);

    public void onItemChanged(BaseModel item, boolean selected);

    public void onAllSelectedChanged(boolean isAllSelected);
}
