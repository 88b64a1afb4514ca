/*
 * Supplies category-name rows. Each row is a freshly inflated item whose click listener is a
 * SortOptionClickListener holding this adapter and the row's position.
 */
package com.briteza.android.bbs.sector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.android.bbs.R;

import java.util.List;

class SubBlockNameAdapter extends BaseAdapter {
	/**显示分类名称的控件*/
    TextView nameView;
    final SubBlockActivity activity;

    public SubBlockNameAdapter(SubBlockActivity activity, Context context,
			List items, int selectedIndex) {
		super();
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.selectedIndex = selectedIndex;
	}

	List< String> items = null;
    Context context;
    int selectedIndex;

    /**设置显示分类名称的控件*/
    public void setNameView(final TextView view) {
        nameView = view;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    /**
     * getItem and getItemId return placeholders, so callers must work from items and the position
     * directly.
     */
    @Override
    public Object getItem(final int i) {
        return null;
    }

    @Override
    public long getItemId(final int i) {
        return 0;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        // No view recycling: the passed-in view is ignored and every call inflates a new row.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.coolyou_sublock_name_item,
                null);
        final TextView textView = (TextView) convertView.findViewById(R.id.subblock_name);
        textView.setText(items.get(position));
        convertView.setOnClickListener(new SortOptionClickListener(this, position));
        return convertView;
    }
}
