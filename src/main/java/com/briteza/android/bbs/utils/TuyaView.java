/*
 * Doodle view that draws finger strokes as straight segments onto a mutable live bitmap shown at
 * its top-left corner. Each touch event stores the current point and posts message 1, so the
 * start-point handler copies that point into the previous point. Each redraw draws a line from the
 * previous point to the current point onto the live bitmap. Separate handlers load a picture, save
 * the result and recycle the bitmaps, all through this view's package-visible fields.
 */
package com.briteza.android.bbs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briteza.android.bbs.R;

/**
 * This class is for image doodling.
 */
@SuppressLint("HandlerLeak")
public class TuyaView extends View {

	private Paint mPaint = null;
	Bitmap originalBitmap= null; // 保存原始大小 的位图
	Bitmap realBitmapOld= null; // 撤销时恢复用的位图
	Bitmap realBitmap = null; // 实时显示的位图
	
	// 画笔模块
	float mX = 0,mY = 0;
	float mPrex = 0, mPreY = 0;
	private boolean drawing = true;		// 用来判断是按着还是放开
	int penColor = Color.RED;
	private float penWidth = 8;
		
	float drawWidth,drawHeight;
	Bitmap resultBitmap = null;
	public Handler saveHandler,loadHandler,touchHandler,recycleHandler;
	Handler resultHandler;
	Context context;
	
	public void setSaveHander(Handler resultHandler){
		this.resultHandler = resultHandler;
	}

	public TuyaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchHandler = new StartPointHandler(this);
		saveHandler = new SaveBitmapHandler(this);
		loadHandler = new LoadImageHandler(this);
		recycleHandler = new RecycleHandler(this);
		this.context = context;
		
		try{
			originalBitmap	= BitmapFactory.decodeResource(getResources(), R.drawable.coolyou_yl_main_background)
				.copy(Bitmap.Config.ARGB_8888, true);	// 设置原始图片
			realBitmap = Bitmap.createBitmap(originalBitmap).copy(Bitmap.Config.ARGB_8888, true);	// 实时显示的图片
			realBitmapOld = Bitmap.createBitmap(realBitmap).copy(Bitmap.Config.ARGB_8888, true);	// 撤销用的备份
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
												
		setDrawingCacheEnabled(true);
	}

	public Bitmap drawStroke(Bitmap bitmap) {
		
		// Strokes are always drawn onto realBitmap. The argument is only handed back as the
		// result.
		Canvas canvas = new Canvas(realBitmap);
		mPaint = new Paint();
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setColor(penColor);
		mPaint.setStrokeWidth(penWidth);

		// No line is drawn while drawing is false. onTouchEvent sets it false on ACTION_DOWN, so a
		// new touch does not join the previous stroke.
		if(drawing) canvas.drawLine(mPrex, mPreY, mX, mY, mPaint);

		return bitmap;

	}
	
	public void restoreUndo() {
		// Undo replaces the live bitmap with a fresh mutable copy of the backup, and is skipped
		// when the pixels already match. The backup is set only at construction or when an image
		// is loaded, so undo returns to that image rather than going back one stroke.
		if(!realBitmap.sameAs(realBitmapOld)) {
			try{
				realBitmap = Bitmap.createBitmap(realBitmapOld).copy(Bitmap.Config.ARGB_8888, true);
			}catch(OutOfMemoryError e){
				e.printStackTrace();
			}
		}
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(drawStroke(realBitmap), 0, 0, null);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		Message message = Message.obtain(touchHandler, 1);
		if(touchHandler != null){
			touchHandler.sendMessage(message);
		}
		
		mX = event.getX();
		mY = event.getY();
		// Other actions, such as ACTION_UP, go to the default handling. Down and move return true,
		// so the view keeps receiving the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			drawing = false;

			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			drawing = true;

			invalidate();

		} else {
			return super.onTouchEvent(event);
		}

		return true;

	}
	
	public void setstyle(float style){
		penWidth = style;
	}
}
