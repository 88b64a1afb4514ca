/*
 * Full-screen activity that pages through images. onCreate reads the image list, original-URL
 * list, start index, timer and post flag from the launching intent's extras. It then sets a
 * ViewPager's adapter, touch listener and page-change listener, each of which is built from this
 * activity. getCurrentImage maps the pager's current page to the adapter's touch view, and
 * isStopped follows the onStart/onStop lifecycle.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.base.BaseActivity;
import com.briteza.android.bbs.model.PageState;
import com.briteza.android.bbs.viewpager.ImageViewTouch;
import com.briteza.android.bbs.viewpager.PageChangeListener;
import com.briteza.android.bbs.viewpager.ScaleDetector;
import com.briteza.android.bbs.viewpager.ViewPager;

import java.util.List;

public class KupaiImageBroser extends BaseActivity {

	// View
	ViewPager pager;
	ImagePagerAdapter adapter;
	TextView saveButton;
	
	private ImageView backButton;
	private View.OnClickListener clickListener = new ImageBrowserClickListener(this);
	ProgressBar progressBar;

	// Data
	public AppState appManager;
	List<PageState> imageInfoList= null;
	List<String> originalUrlList = null;
	/**
	 * Start page from the "imageIndex" extra; Bundle.getInt yields 0 when the key is absent.
	 */
	int imageIndex = 0;
	boolean isFromPost = false;
	/**
	 * Comes from the "Timer" extra, falling back to the time onCreate ran.
	 */
	long startTimer;
	DisplayMetrics displayMetrics;
	private Context context;
	private ImageLoader imageLoader = null;
	GestureDetector gestureHelper;
	ScaleDetector scaleDetector;
	int cacheSize = 100;

	boolean isZooming = false;
	boolean isPagerScrolling = false;

	private boolean controlFlag = false;

	PageChangeListener pageChangeListener =
			new ImagePageChangeListener(this);
			
	 int lastPosition;
	// if the activity is stopped
	 boolean isStopped;
	
	/**
	 * The scale detector is created only on SDK 7 or later, so scaleDetector stays null on older
	 * platforms; the plain gesture detector is always created.
	 */
	private void initGestures(View view){
		if(Build.VERSION.SDK_INT >= 7)
			scaleDetector = new ScaleDetector(this,new ImageScaleListener(this));
		gestureHelper = new GestureDetector(this,new GestureListener(this));
		

		
		view.setOnTouchListener(new ImageTouchListener(this));
	}
	

	/**
	 * Indexes the adapter's touchViews with the pager's current page, so it relies on the adapter
	 * holding a view for that position.
	 */
	final ImageViewTouch getCurrentImage() {
		return this.adapter.touchViews.get(this.pager.getCurrentItem());
	}
			
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before the findViewById lookups below.
		setContentView(R.layout.coolyou_kupai_image_broswer);
		
		appManager = AppState.getInstance();
		this.context = AppState.getApplicationContext();

		
	
		
		displayMetrics = getResources().getDisplayMetrics();

		// The launching intent must carry extras; both lists arrive as Serializable values and are
		// cast to their list types.
		Bundle extras = getIntent().getExtras();
		this.imageInfoList = (List<PageState>) extras.getSerializable("imageInfoList");
		startTimer = extras.getLong("Timer", System.currentTimeMillis());
		isFromPost = extras.getBoolean("isComeFromPost", false);
		originalUrlList = (List<String>)extras.getSerializable("imgOringinalUrlList");
		imageIndex = extras.getInt("imageIndex");

		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new ImagePagerAdapter(this);

		pager.setAdapter(adapter);
		// The touch listener sits on the pager itself, so gestures are caught over whichever page
		// is shown.
		initGestures(pager);
		pager.setOnPageChangeListener(pageChangeListener);
		// Runs after setAdapter, so the jump to imageIndex has pages to resolve against.
		pager.setCurrentItem(imageIndex);
		pager.getCurrentItem();

		backButton = (ImageView) findViewById(R.id.image_goback);
		// The back and save buttons share one click listener instance.
		backButton.setOnClickListener(clickListener);

		saveButton = (TextView)findViewById(R.id.save_image);
		saveButton.setOnClickListener(clickListener);
		
		progressBar = (ProgressBar) findViewById(R.id.image_download_progress);

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Cleared whenever the activity becomes visible again.
		isStopped = false;

	}
	
	@Override
	public void onStop() {
		super.onStop();
		isStopped = true;
		
	}

}
