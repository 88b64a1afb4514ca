/*
 * Decodes a GIF into a Movie once per resource and sizes the view to the movie, scaled down to fit
 * the measure spec. onLayout centres the movie, and onDraw draws the frame for the uptime elapsed
 * since the first drawn frame, wrapped to the movie's duration. The view keeps asking for new
 * frames only while it is visible and not paused, and the visibility callbacks restart the loop.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.briteza.android.bbs.AttrIds;
import com.briteza.android.bbs.R;

import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource (loading spinners). The GIF comes from the
 * {@code gif} attribute (or {@code widget_gif}) in XML, or from setMovieResource. When the
 * platform cannot decode the GIF (Movie.decodeStream gives null, as under Robolectric) the view
 * stays blank and keeps its size.
 */
public class GifView extends View {

	private static final int DEFAULT_MOVIE_DURATION = 1000;

	private int movieResourceId = -1;
	private Movie movie;
	private long movieStart;
	private int currentAnimationTime;
	private float left;
	private float top;
	private float scale = 1f;
	private int measuredMovieWidth;
	private int measuredMovieHeight;
	private boolean paused;
	private boolean visible = true;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		// The default style attribute comes from AttrIds, so a theme can style every GifView
		// through it.
		this(context, attrs, AttrIds.CustomTheme[AttrIds.CustomTheme_gifViewStyle]);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Movie draws only on a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.GifView, defStyle,
					R.style.Widget_GifView);
			movieResourceId = array.getResourceId(AttrIds.GifView_gif, -1);
			paused = array.getBoolean(AttrIds.GifView_paused, false);
			array.recycle();
			// The widget_gif attribute is read only when gif is absent, and it has no fallback
			// style.
			if (movieResourceId == -1) {
				TypedArray widget = context.obtainStyledAttributes(attrs, AttrIds.Widget_GifView, defStyle, 0);
				movieResourceId = widget.getResourceId(AttrIds.Widget_GifView_widget_gif, -1);
				widget.recycle();
			}
		}
		// A view with neither attribute stays blank until setMovieResource is called.
		if (movieResourceId != -1) {
			movie = decodeMovie(movieResourceId);
		}
	}

	private Movie decodeMovie(int resId) {
		InputStream in = null;
		try {
			in = getResources().openRawResource(resId);
			return Movie.decodeStream(in);
		} catch (RuntimeException e) {
			// Missing resource or a platform without a GIF decoder: nothing to play.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException ignored) {
				}
			}
		}
	}

	/**
	 * Plays the GIF in the given raw resource from its start.
	 */
	public void setMovieResource(int movieResId) {
		// The GIF named in XML is often set again from code; it is decoded only once.
		if (movie == null || movieResId != movieResourceId) {
			movie = decodeMovie(movieResId);
		}
		this.movieResourceId = movieResId;
		// Zero marks "not started", so the next drawn frame becomes time zero.
		movieStart = 0;
		// The new movie may have a different size, so the view measures again as well as
		// redrawing.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no movie, or one that reports no size, the view measures like a plain View.
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int movieWidth = movie.width();
		int movieHeight = movie.height();
		float scaleW = 1f;
		float scaleH = 1f;
		int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && movieWidth > maximumWidth) {
			scaleW = (float) movieWidth / (float) maximumWidth;
		}
		int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && movieHeight > maximumHeight) {
			scaleH = (float) movieHeight / (float) maximumHeight;
		}
		// Both factors are at least 1, so the movie is shrunk to fit and never enlarged. For
		// example, a 400x200 GIF in AT_MOST 300x300 gives scaleW 1.33 and scaleH 1, so scale is
		// 0.75 and the view measures 300x150.
		scale = 1f / Math.max(scaleH, scaleW);
		measuredMovieWidth = (int) (movieWidth * scale);
		measuredMovieHeight = (int) (movieHeight * scale);
		setMeasuredDimension(resolveSize(measuredMovieWidth, widthMeasureSpec),
				resolveSize(measuredMovieHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the scaled movie: in a 300x300 view, a 300x150 movie gets left 0 and top 75.
		left = (getWidth() - measuredMovieWidth) / 2f;
		top = (getHeight() - measuredMovieHeight) / 2f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		if (!paused) {
			updateAnimationTime();
		}
		drawMovieFrame(canvas);
		if (!paused && visible) {
			// A new frame is requested only while the view is running and shown; a paused view
			// keeps the frame at currentAnimationTime.
			postInvalidateOnAnimation();
		}
	}

	private void updateAnimationTime() {
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration();
		// A still GIF can report a duration of 0, and the default avoids a modulo by zero.
		if (duration <= 0) {
			duration = DEFAULT_MOVIE_DURATION;
		}
		// For example, with a duration of 800 ms, 2100 ms after the start gives frame time 500.
		currentAnimationTime = (int) ((now - movieStart) % duration);
	}

	private void drawMovieFrame(Canvas canvas) {
		movie.setTime(currentAnimationTime);
		canvas.save();
		canvas.scale(scale, scale);
		// The canvas is scaled, so the offsets are divided back: top 75 at scale 0.75 becomes 100
		// in scaled units, which lands at 75 px on screen.
		movie.draw(canvas, left / scale, top / scale);
		canvas.restore();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == View.VISIBLE;
		if (visible) {
			// Restarts the draw loop, which onDraw stops while the view is hidden.
			invalidate();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		visible = visibility == View.VISIBLE;
		if (visible) {
			invalidate();
		}
	}
}
