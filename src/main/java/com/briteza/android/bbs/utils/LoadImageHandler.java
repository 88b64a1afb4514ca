/*
 * On message 1000, loads an image from a content Uri and scales it to fit the screen size held by
 * TuyaActivity, keeping its aspect ratio. The result becomes the doodle view's live bitmap, and a
 * second copy becomes its undo backup. The decoded source bitmap is recycled once the scaled
 * copies exist, and then the view is redrawn.
 */
package com.briteza.android.bbs.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.briteza.android.bbs.sector.TuyaActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

class LoadImageHandler extends Handler{
	final TuyaView view;
	
	LoadImageHandler(TuyaView view){
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg){
		
		switch(msg.what){
		case 1000:
			Uri uri = (Uri) msg.obj;

		    try {
		        Bitmap bitmap = MediaStore.Images.Media.getBitmap(view.context.getContentResolver(), uri);
		        if (bitmap == null) {
					return;
				}
		        int width = bitmap.getWidth();    
			    int height = bitmap.getHeight();
			    float tempDrawWidth = TuyaActivity.screenWidth, tempDrawHeight = TuyaActivity.screenHeight;
			    // The side that limits the fit is fitted to the screen. For example, a 1000x2000
			    // image on a 720x1280 screen gives a ratio of 2.0 and a draw size of 640x1280.
			    float tmpXYF = (float) height / (float) width;
				if (tmpXYF > tempDrawHeight / tempDrawWidth) {
					tempDrawWidth = tempDrawHeight / tmpXYF;
				}else {
					tempDrawHeight = tempDrawWidth * tmpXYF;
				}

			    view.drawWidth = tempDrawWidth;
				view.drawHeight = tempDrawHeight;
				
				// The scale factors map the source size onto the draw size. With the fit above,
				// both come out equal: 640/1000 and 1280/2000 both give 0.64.
				float scaleWidth = (float) view.drawWidth / (float) width;
				float scaleHeight = (float) view.drawHeight / (float) height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				
				try{
					// The bitmap is copied to a mutable ARGB_8888 bitmap so strokes can be drawn
					// on it. If an OutOfMemoryError is thrown here, each field not yet assigned
					// keeps its previous bitmap.
					view.realBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true).copy(Bitmap.Config.ARGB_8888, true);
					view.realBitmapOld = Bitmap.createBitmap(view.realBitmap).copy(Bitmap.Config.ARGB_8888, true);	// 撤销用的备份
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}
				if (bitmap != null && !bitmap.isRecycled()) {
		        	bitmap.recycle();
				}
				view.invalidate();
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
		}
		
		super.handleMessage(msg);
	}
}
