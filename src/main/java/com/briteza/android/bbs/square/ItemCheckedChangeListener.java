/*
 * Applies a checkbox change at one grid position to the adapter's selectedPaths and enforces the
 * limit maxSelect - preselectedCount. It then sends handler a message with what=1, obj set to the
 * selection list, arg1 set to its size and arg2 set to the limit.
 */
package com.briteza.android.bbs.square;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.briteza.android.bbs.R;

class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ImageBrowserAdapter owner;
	
	final int position;
	
	final GridItemHolder holder;

	ItemCheckedChangeListener(ImageBrowserAdapter adapter, int pos, GridItemHolder h) {
		this.owner = adapter;
		this.position = pos;
		this.holder = h;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		Animation animation;
		Message m=new Message();
		if(arg1)
		{
			if (!owner.selectedPaths.contains(owner.imagePaths.get(position))){
				owner.selectedPaths.add(owner.imagePaths.get(position));
				// Example: maxSelect 9 with 3 preselected gives a limit of 6. A seventh pick makes
				// the size 7, so it is unchecked, a toast is shown, and the path is removed.
				if (owner.selectedPaths.size()<=owner.maxSelect - owner.preselectedCount){
					holder.checkBox.setChecked(true);
					animation = AnimationUtils.loadAnimation(
								owner.context, R.anim.coolyou_pic_select);
					holder.imageView.startAnimation(animation);
				}else{
					// This setChecked(false) re-enters the listener with false, which removes the
					// path and sends its own message before this call continues.
					holder.checkBox.setChecked(false);
					Toast.makeText(owner.context,  R.string.coolyou_nomore_selected_image, Toast.LENGTH_SHORT).show();
					owner.selectedPaths.remove(owner.imagePaths.get(position));
				}
			}
		}else {
			
			owner.selectedPaths.remove(owner.imagePaths.get(position));
			animation = AnimationUtils.loadAnimation(
								owner.context, R.anim.coolyou_pic_select);
			holder.imageView.startAnimation(animation);
		}
		m.obj = owner.selectedPaths;
		m.what=1;
		m.arg2=owner.maxSelect - owner.preselectedCount;
		m.arg1=owner.selectedPaths.size();
		owner.handler.sendMessage(m);
	}
}
