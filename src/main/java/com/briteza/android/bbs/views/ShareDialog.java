/*
 * Builds a full-width share dialog anchored to the bottom of the screen. It holds two grids of
 * targets, an old layout and a more layout, and shows one at a time. onCreate inflates the layout
 * into a ShareDialogContainer, sets it as content, then looks up the views and configures the
 * window. The public setters must run after onCreate, because the view fields stay null until
 * initViews. Callers supply each grid's adapter and item listener and the copy-link listener, and
 * switch layouts with showOldLayout and showMoreLayout.
 */
package com.briteza.android.bbs.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;

/**
 * ShareDialog
 * 
 * Bottom dialog that shows the share targets
 * 
 */
public final class ShareDialog extends Dialog {

	private LinearLayout oldLayout;
	private LinearLayout moreLayout;

	private TextView copyLinkText;
	
	private TextView cancelText;

	private GridView oldShareGrid;
	private GridView moreShareGrid;
	private LayoutInflater inflater;

	/**
	 * ShareCancelClickListener reads this field directly.
	 */
	Context context;
	protected ShareDialogContainer contentLayout;

	public ShareDialog(final Context context, final int theme) {
		super(context, theme);
		this.context = context;
	}

  private void initViews() {
	  oldLayout = (LinearLayout) findViewById(R.id.old_layout);
	  moreLayout = (LinearLayout) findViewById(R.id.more_layout);

	  cancelText = (TextView) findViewById(R.id.cancel_text);
	  // Cancel is wired here, unlike the other controls, which callers wire through the setters.
	  cancelText.setOnClickListener(new ShareCancelClickListener(this));

	  copyLinkText=(TextView)findViewById(R.id.copyLink);

	  oldShareGrid = (GridView) findViewById(R.id.share_grid_old);

	  moreShareGrid = (GridView) findViewById(R.id.share_grid_more);
	  // The more layout starts hidden; showMoreLayout reveals it.
	  moreLayout.setVisibility(View.GONE);
  }

	@SuppressLint("InlinedApi")
	private void setupWindow() {
		Window window = getWindow();
		// Translucent navigation is requested only on API 19 and above.
		if(Build.VERSION.SDK_INT >= 19)
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.y = 0;
		Point outSize = new Point();
		
		// The width comes from the display size, so the dialog spans the whole screen. With bottom
		// gravity and y 0, it sits on the bottom edge.
		display.getSize(outSize);
		wl.width = outSize.x;

		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.coolyou_share_dilog_anima);
		window.setAttributes(wl);
	}

	public void showOldLayout() {
		// Each show method sets both layouts, so exactly one is visible afterwards.
		oldLayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
	}

	public void setCopyLinkListener(View.OnClickListener listener) {
		copyLinkText.setOnClickListener(listener);
	}

	public void setOldGridItemClickListener(
			AdapterView.OnItemClickListener listener) {
		oldShareGrid.setOnItemClickListener(listener);
	}

	public void setOldGridAdapter(BaseAdapter adapter) {
		oldShareGrid.setAdapter(adapter);
	}

	public void showMoreLayout() {
		oldLayout.setVisibility(View.GONE);
		moreLayout.setVisibility(View.VISIBLE);
	}

	public void setMoreGridItemClickListener(
			AdapterView.OnItemClickListener listener) {
		moreShareGrid.setOnItemClickListener(listener);
	}

	public void setMoreGridAdapter(BaseAdapter adapter) {
		moreShareGrid.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentLayout = new ShareDialogContainer(this, getWindow().getContext());
		inflater = LayoutInflater.from(getWindow().getContext());
		inflater.inflate(R.layout.coolyou_popup_share, contentLayout);
		setContentView(contentLayout);
		// initViews must follow setContentView, because findViewById searches the content just
		// set. setupWindow changes only the window and runs last.
		initViews();
		setupWindow();
	}

}
