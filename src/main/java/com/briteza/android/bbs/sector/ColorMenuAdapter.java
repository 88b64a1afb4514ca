/*
 * Supplies one cell per entry of a color drawable array resource, and each cell shows that
 * drawable as an image view's background. The TypedArray is loaded once in the constructor and
 * read by getCount, getItem and getView for the adapter's lifetime.
 */
package com.briteza.android.bbs.sector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briteza.android.bbs.R;

/**
 * The TypedArray stays open as long as the adapter exists, so it is never recycled.
 */
@SuppressLint("Recycle")
public class ColorMenuAdapter extends BaseAdapter {
	private ViewHolder holder = null;
	private Context context;
	private LayoutInflater inflater;
	private TypedArray colors;

	public ColorMenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		colors = this.context.getResources().obtainTypedArray(R.array.coolyou_tuya_color);
	}

	@Override
	public int getCount() {
		return this.colors.length();
	}

	@Override
	public Object getItem(int position) {
		return this.colors.getDrawable(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated once and tagged with a ViewHolder. Reused rows read the holder
		// back and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coolyou_tuya_menu_item,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.image.setBackgroundDrawable(this.colors.getDrawable(position));
		return convertView;
	}
}
