/*
 * Backs an image-picker grid built from a list of file paths. Thumbnails come from the shared
 * ImageBrowserLoader, and each checkbox reflects membership in selectedPaths. Per-cell listeners
 * edit that list and report to handler. When hasCamera is false, cell 0 is a camera entry.
 */
package com.briteza.android.bbs.square;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;

import java.util.ArrayList;

public class ImageBrowserAdapter extends  BaseAdapter{
	Context context;
	ArrayList<String> imagePaths;
	ArrayList<String> selectedPaths=new ArrayList<String>();
	public Handler handler;
	/**
	 * The listeners allow at most maxSelect - preselectedCount new selections.
	 */
	public int maxSelect=9;
	private boolean hideCheckBox=false;
	private boolean hasCamera;
	private int itemSize;
	private LayoutInflater inflater;
	private ImageBrowserLoader loader;
	int preselectedCount;
	private AppState appConfig;
	/**
	 * When hasCamera is false, the caller's list is changed in place: "capture" is inserted at
	 * index 0, so getCount and every position include it.
	 */
	public ImageBrowserAdapter(Context c, ArrayList<String> _imagePaths, int  size, boolean isHasCamera, Handler _handler,int _preSelectedCount,Boolean _hideCheckBox){
		context=c;
		imagePaths=_imagePaths;
		hasCamera=isHasCamera;
		// the first cell becomes the camera entry
		if (!hasCamera) imagePaths.add(0,"capture");
		itemSize=size;
		handler=_handler;
		preselectedCount=_preSelectedCount;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// getInstance keeps its first instance, so size only takes effect if this is the first
		// adapter to ask.
		loader=ImageBrowserLoader.getInstance(context,new int[]{size,size});
		appConfig=AppState.getInstance();
		hideCheckBox=_hideCheckBox;
	}
	public ArrayList<String> getSelected(){
		return selectedPaths;
	}
	public void setSelected(ArrayList<String> selected){
		// The given list itself is kept, and the listeners add to and remove from it directly.
		selectedPaths=selected;
	}
	public boolean hasCamera(){
		return hasCamera;
	}
	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;
		// A recycled cell already carries its holder in the tag; only new cells are inflated and
		// looked up.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.coolyou_image_browser_new_item, null);
			holder=new GridItemHolder(this);
			holder.imageView=(ImageView)convertView.findViewById(R.id.image_browser_grid_item_image);
			holder.selectLayout = (FrameLayout) convertView.findViewById(R.id.image_select_layout);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.image_select_button);
			convertView.setTag(holder);
		}else{
			holder=(GridItemHolder) convertView.getTag();
		}
		
		// The camera cell gets a static icon and the "capture" tag instead of a loaded image, and
		// it has no checkbox.
		if (position==0 && !hasCamera){
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(itemSize,itemSize);
			holder.imageView.setLayoutParams(params);
			holder.imageView.setTag("capture");
			holder.imageView.setImageResource(R.drawable.coolyou_cameral_btn);
			holder.checkBox.setVisibility(View.GONE);
		}else{
			holder.checkBox.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the checkbox's space, and clicks on selectLayout still toggle it.
			if(hideCheckBox){
				holder.checkBox.setVisibility(View.INVISIBLE);
			}
			// New listeners are bound on every call because a recycled holder may now show a
			// different position.
			holder.selectLayout.setOnClickListener(new ItemClickToggleListener(this,holder));
			holder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this,position,holder));
			// The listener is attached before setChecked, so a state change here also runs it. An
			// already selected path is not added twice, but a message is still sent to handler.
			if (selectedPaths!=null && selectedPaths.contains(imagePaths.get(position))){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(itemSize,itemSize);
			holder.imageView.setLayoutParams(params);
			loader.displayImage(imagePaths.get(position),holder.imageView);
		}
		return convertView;
	}
}
