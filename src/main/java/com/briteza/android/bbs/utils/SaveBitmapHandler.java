/*
 * Handles save and pen-color messages for the doodle view. Message 2 applies the pending stroke
 * and writes the live bitmap as a full-quality JPEG under an external storage folder, named with a
 * millisecond timestamp. It then sends message 3 with the file path to the view's result handler,
 * if one is set. Any other message sets the pen color from its Integer payload.
 */
package com.briteza.android.bbs.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveBitmapHandler extends Handler{
	final TuyaView view;
	

	SaveBitmapHandler(TuyaView view){
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg){
		
		switch(msg.what){
		case 2:
			
			try{
				view.resultBitmap = Bitmap.createBitmap(view.drawStroke(view.realBitmap));	// 生成位图
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
			
			File folder = new File(Environment.getExternalStorageDirectory(), "360OS/CYImage/");
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// 图片保存路径
			String fileName = folder.toString() + "/" + Long.toString(System.currentTimeMillis()) + ".jpg";
			
			try {
				FileOutputStream out = new FileOutputStream(new File(fileName));
				view.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the write fails, no result message is sent.
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			
			if(view.resultHandler != null){
				Message message = Message.obtain(view.resultHandler, 3);
				message.obj = fileName;
				view.resultHandler.sendMessage(message);
			}
			
			break;
			
		default:
			view.penColor = (Integer) msg.obj;
			break;
		}
		
		super.handleMessage(msg);
	}

}
