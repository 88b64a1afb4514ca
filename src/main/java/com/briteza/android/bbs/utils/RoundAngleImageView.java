/*
 * Image view that shows its content with rounded corners. Each draw renders the normal image
 * content into an offscreen ARGB bitmap. It then fills a corner-shaped path at each of the four
 * corners with a DST_OUT paint, which erases those pixels to transparent. Finally it copies the
 * offscreen bitmap to the real canvas. Corner radii come from XML attributes in pixels, or, when
 * the view is built in code, from the defaults scaled by screen density.
 */
package com.briteza.android.bbs.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.briteza.android.bbs.AttrIds;

/**
 * 四圆角图片
 * 
 * 
 */
public class RoundAngleImageView extends ImageView {
	/**
	 * Eraser paint: the DST_OUT mode clears destination pixels wherever a corner path is filled.
	 */
	private Paint paint;
	// 画图
	private Paint mPaint;
	/**
	 * Offscreen buffer, created at the view's current size on the first draw and reused on every
	 * draw after that.
	 */
	private Bitmap mBitmap;
	// 横向圆角弧度
	private int xRoundInch = 8;
	// 纵向圆角弧度
	private int yRoundInch = 8;

	/**
	 * 代码中调用
	 * 
	 * @param context
	 */
	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * xml声明调用
	 * @param context
	 * @param attrs
	 */
	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.coolyou_RoundAngleImageView);
			// Attribute values are dimensions already converted to pixels, so this branch applies
			// no density scaling. A missing attribute keeps the raw default of 8 pixels.
			xRoundInch = a.getDimensionPixelSize(0, xRoundInch);
			yRoundInch = a.getDimensionPixelSize(1, yRoundInch);
			a.recycle();
		} else {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Without attributes, the default 8 is treated as dp. For example, a density of 2.0
			// gives a 16 pixel radius.
			xRoundInch = (int) (xRoundInch * metrics.density);
			yRoundInch = (int) (yRoundInch * metrics.density);
		}
		paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint = new Paint();
		mPaint.setXfermode(null);
	}
	
	private void drawLeftTop(Canvas canvas) {
		Path path1 = new Path();
		path1.moveTo(0, yRoundInch);
		path1.lineTo(0, 0);
		path1.lineTo(xRoundInch, 0);
		// The arc runs from the top point of the ellipse in the top-left box back to its left
		// point. Closing the path leaves the corner region outside the curve.
		path1.arcTo(new RectF(0, 0, xRoundInch * 2, yRoundInch * 2), -90, -90);
		path1.close();
		canvas.drawPath(path1, paint);
	}
	
	private void drawLeftBottom(Canvas canvas) {
		Path path = new Path();
		path.moveTo(0, getHeight() - yRoundInch);
		path.lineTo(0, getHeight());
		path.lineTo(xRoundInch, getHeight());
		path.arcTo(new RectF(0, getHeight() - yRoundInch * 2, 0 + xRoundInch * 2, getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, paint);
	}

	private void drawRightBottom(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth() - xRoundInch, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - yRoundInch);
		path.arcTo(new RectF(getWidth() - xRoundInch * 2, getHeight() - yRoundInch * 2, getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, paint);
	}

	private void drawRightTop(Canvas canvas) {
		Path path = new Path();
		path.moveTo(getWidth(), yRoundInch);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - xRoundInch, 0);
		path.arcTo(new RectF(getWidth() - xRoundInch * 2, 0, getWidth(), 0 + yRoundInch * 2), -90, 90);
		path.close();
		canvas.drawPath(path, paint);
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap == null) {
			try {
				mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		if (mBitmap != null) {
			Canvas canvas2 = new Canvas(mBitmap);
			// The superclass draws into the buffer first, so the corner paths erase pixels from
			// the finished image.
			super.draw(canvas2);
			drawLeftTop(canvas2);
			drawRightTop(canvas2);
			drawLeftBottom(canvas2);
			drawRightBottom(canvas2);
		}
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}

	/**
	 * 设置圆角弧度
	 * @param roundInch
	 */
	public void setRoundInch(int roundInch) {
		// The value is used as pixels with no density scaling. It takes effect on the next draw,
		// and nothing here requests one.
		this.xRoundInch = roundInch;
		this.yRoundInch = roundInch;
	}
}
