/*
 * Builds a full-screen black ViewPager in code and feeds it the image paths through
 * ImagePagerAdapter2. Pager touches go through a touch listener to two detectors: ScaleDetector
 * for pinches, and a GestureDetector whose listener acts on the current page's ImageViewTouch.
 * onScroll skips panning while isScaling is set, so a drag does not fight a pinch.
 */
package com.briteza.android.bbs.views;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.briteza.android.bbs.viewpager.ScaleDetector;
import com.briteza.android.bbs.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of local images (the paths in extra "preReadList", picked in the image
 * picker), one per page: pinch or double-tap to zoom, drag to pan, swipe to page, tap to close.
 */
public class PhotoImgeBrowser extends BaseActivity {

	List<String> imagePaths = new ArrayList<String>();
	DisplayMetrics displayMetrics;
	AppState imageManager;
	ImagePagerAdapter2 adapter;
	ViewPager viewPager;
	GestureDetector gestureDetector;
	ScaleDetector scaleGestureDetector;
	boolean isPageScrolling;
	boolean isScaling;
	int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageManager = AppState.getInstance();
		displayMetrics = getResources().getDisplayMetrics();
		ArrayList<String> paths = getIntent().getStringArrayListExtra("preReadList");
		// A missing extra leaves the empty list in place rather than null.
		if (paths != null) {
			imagePaths = paths;
		}

		viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.BLACK);
		viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(viewPager);

		adapter = new ImagePagerAdapter2(this);
		viewPager.setAdapter(adapter);
		scaleGestureDetector = new ScaleDetector(this, new PhotoScaleListener(this));
		gestureDetector = new GestureDetector(this, new PhotoGestureListener());
		viewPager.setOnTouchListener(new PhotoBrowserTouchListener(this));
		viewPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
	}

	/**
	 * The page on display, or null before the pager has built it.
	 */
	final ImageViewTouch getCurrentImage() {
		return adapter.imageViews.get(viewPager.getCurrentItem());
	}

	/**
	 * Tap closes the preview, a drag pans the current image, a double tap toggles its zoom.
	 */
	private final class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// This fires only once the detector knows the tap is not the first half of a double
			// tap, so a double-tap zoom does not close the screen.
			finish();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (isScaling) {
				// While a pinch runs, the drag is consumed without panning.
				return true;
			}
			ImageViewTouch imageView = getCurrentImage();
			if (imageView != null) {
				// GestureDetector reports distances as the previous position minus the current
				// one, so they are negated to move the image with the finger.
				imageView.panBy(-distanceX, -distanceY);
				imageView.center(true, true);
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			ImageViewTouch imageView = getCurrentImage();
			if (imageView != null) {
				// The midpoint between the zoom limits picks the direction. With minZoom 1 and
				// maxZoom 3, a scale above 2 snaps back to 1; otherwise the image animates to 3
				// around the tapped point.
				if (imageView.getScale() > (imageView.minZoom + imageView.maxZoom) / 2f) {
					imageView.zoomTo(imageView.minZoom);
				} else {
					imageView.animateZoomTo(imageView.maxZoom, e.getX(), e.getY());
				}
			}
			return true;
		}
	}
}
