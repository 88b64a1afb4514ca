/*
 * Supplies a carousel of advert images that seems endless. getCount reports Integer.MAX_VALUE, and
 * each position wraps onto the adverts list with a modulo, so the images repeat in a cycle.
 * getView reuses rows through an ImageViewHolder stored as the view tag, then hands each row to
 * bindAdvertImage. That method asks the MainActivity image loader to fetch the advert's picture,
 * cropped to a size derived from the screen width.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.model.Contact;
import com.briteza.android.bbs.net.FixedSizeImageViewAware;
import com.selsaria.universalimageloader.core.assist.ImageSize;
import com.selsaria.universalimageloader.core.assist.ViewScaleType;

import java.util.ArrayList;

public class AdvertAdapter extends BaseAdapter {

	private Context context;

	public ArrayList<Contact> adverts;

	public AdvertAdapter(ArrayList<Contact> data, Context context) {
		adverts = data;
		this.context = context;
	}

	@Override
	public Object getItem(int i) {
		// With three adverts, position 7 maps to index 7 % 3 = 1. An empty list returns a boxed
		// Integer 0 instead of a Contact, so callers must not cast the result blindly.
		if (adverts.size() != 0)
			return adverts.get(i % adverts.size());
		else
			return 0;
	}

	@Override
	public int getCount() {
		// The count is effectively unbounded, so no real index is checked here; every
		// position-based lookup must apply the modulo itself.
		return Integer.MAX_VALUE;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup viewgroup) {
		ImageViewHolder holder = null;
		View view;
		if (contentView == null) {
			holder = new ImageViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.coolyou_item, null);
			holder.imageView = (ImageView) view.findViewById(R.id.gallery_image);
			view.setTag(holder);
		} else {
			view = contentView;
			holder = (ImageViewHolder) view.getTag();
		}
		// The image view's id is overwritten with the adapter position on every bind, including on
		// recycled rows.
		holder.imageView.setId(position);
		bindAdvertImage(holder, position);
		return view;
	}

	public void bindAdvertImage(ImageViewHolder holder, int position) {
		if (adverts.size() != 0) {
			int imgHeight = (int) context.getResources().getDimension(R.dimen.coolyou_advert_imageview_size);
			int imgWidth = context.getResources().getDisplayMetrics().widthPixels;

			// Cap the width at 720 and shrink the height by the same ratio
			if (imgWidth > 720) {
				// The multiplication runs before the division to keep integer precision: a
				// 1080-pixel screen with a 300-pixel dimension gives 300 * 720 / 1080 = 200.
				imgHeight = imgHeight * 720 / imgWidth;
				imgWidth = 720;
			}
			// The advert's id field is what gets passed to the loader as the image address.
			String imgUrl = adverts.get(position % adverts.size()).id;
			// Under any other host context no fetch is made, so a recycled row keeps whatever
			// image it showed before.
			if (context instanceof MainActivity) {
				((MainActivity) context).serviceManager.imageLoader.fetchBitmapDefaultListener(imgUrl,
                        new FixedSizeImageViewAware(holder.imageView, new ImageSize(imgWidth, imgHeight), ViewScaleType.CROP), new SquareImageLoadListener(this));
			}
		}
	}
}
