/*
 * Backs a picker of image folders. Each entry is an image path, shown with its thumbnail, its
 * parent folder's name and the number of image files in that folder. Position 0 is an extra "all
 * photos" entry that reuses the first path's image and hides the count. Thumbnails come from an
 * ImageBrowserLoader sized to the screen width.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> paths;
	private ImageBrowserLoader imageLoader;
	private int imageSize;
	/**
	 * Starts at 0, the all-photos row, until setSelectedPosition is called.
	 */
	private int selectedPosition;
	public FolderAdapter(Context context, ArrayList<String> files, int screenWidth) {
		// The caller's list is used directly, so the insertion below changes that list as well.
		paths = files;
		// Puts a second copy of the first path at index 0 for the all-photos row; an empty list
		// makes get(0) throw IndexOutOfBoundsException. Example: [a, b] becomes [a, a, b], so
		// getCount returns 3.
		paths.add(0, paths.get(0));
		this.context = context;
		imageLoader = ImageBrowserLoader.getInstance(context, new int[] {screenWidth, screenWidth});
		imageSize = screenWidth;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder = null;
		if (convertView == null) {
			holder = new FolderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.coolyou_activity_pop_window_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.folder_image);
			holder.name = (TextView) convertView.findViewById(R.id.folder_name);
			holder.count = (TextView) convertView.findViewById(R.id.folder_image_count);
			holder.selectView = (TextView) convertView.findViewById(R.id.select_iamge);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		} 
		if (position == 0) {
			holder.name.setText(R.string.coolyou_all_photo);
			holder.count.setVisibility(View.GONE);
			holder.image.setTag("1");
		} else {
			holder.count.setVisibility(View.VISIBLE);
			File file = new File(paths.get(position));
			File folder = file.getParentFile();
			int count = 0;
            try {
            	// If listFiles returns null, the loop throws and the catch prints the stack trace,
            	// and the name and count are then not set for this row.
            	File[] contents = folder.listFiles();
				for (File picFile : contents) {
					// Only files whose extension NetworkUtils treats as an image type are counted.
					if (NetworkUtils.isImageType(NetworkUtils.getExtension(picFile.getName()))){
						count++;
					}
				}
				holder.name.setText(folder.getName());
				holder.count.setText("(" + count + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
		// Makes the image square, screenWidth on each side, matching the size given to the loader.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
		holder.image.setLayoutParams(params);
		imageLoader.displayImage(paths.get(position), holder.image);
		
		if (position == selectedPosition) {
			holder.selectView.setBackgroundResource(R.drawable.coolyou_yl_select_enable);
		} else {
			holder.selectView.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);	
		}

		return convertView;
	}
	
}
