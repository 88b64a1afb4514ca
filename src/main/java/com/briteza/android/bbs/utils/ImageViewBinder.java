/*
 * Lets a SimpleAdapter put Drawable values onto ImageView rows. Any other view and value pair
 * returns false, so the adapter falls back to its own default binding.
 */
package com.briteza.android.bbs.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class ImageViewBinder implements SimpleAdapter.ViewBinder {
	final ShareHelper owner;
	ImageViewBinder(ShareHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if((view instanceof ImageView) & (data instanceof Drawable)){   
            ImageView iv = (ImageView) view;   
            Drawable drawable=(Drawable)data;
            // The drawable becomes the view's background, not its image content.
            iv.setBackgroundDrawable(drawable);  
            return true;   
        }else{   
            return false;   
        } 
	}

}
