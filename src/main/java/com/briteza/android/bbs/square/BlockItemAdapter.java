/*
 * Shows one text row per string in a list and marks a single row as selected by giving it a
 * different background drawable. The selection is kept as an index, set in the constructor or
 * through setSelectedPosition.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.android.bbs.R;

import java.util.ArrayList;

public class BlockItemAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;
	/**
	 * Index of the row drawn with the enabled background. If it is outside 0..size-1, no row looks
	 * selected.
	 */
	private int selectedPosition = 0;

	public BlockItemAdapter(Context context, ArrayList<String> items, int showSelect) {
		this.context = context;
		this.items = items;
		selectedPosition = showSelect;
	}

	private void bindText(View parentView, TextView nameView, int position) {
		String item = items.get(position);
		nameView.setText(item);
	}

	/**
	 * Only stores the index and does not refresh the list, so rows already on screen keep their
	 * old marker until getView runs for them again.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BlockViewHolder holder = null;
		// A fresh row is always inflated; recycled views are not reused
		if (true) {
			holder = new BlockViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.coolyou_mblock_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.blockname);
			holder.selectView = (TextView) convertView.findViewById(R.id.select_iamge);
			convertView.setTag(holder);
		} else {
			holder = (BlockViewHolder) convertView.getTag();
		}
		bindText(convertView, holder.nameView, position);
		// Each row is compared with the stored index when it is drawn. With selectedPosition 2,
		// only the third row gets the enabled background and every other row gets the disabled
		// one.
		if (selectedPosition == position) {
			holder.selectView.setBackgroundResource(R.drawable.coolyou_yl_select_enable);
		} else {
			holder.selectView.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);
		}
		return convertView;
	}
}
