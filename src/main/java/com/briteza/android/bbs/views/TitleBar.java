/*
 * Inflates its own layout into itself, looks up the left, right and title views, and gives all
 * five clickable views one shared TitleBarClickListener built with this bar. The setters change
 * those looked-up views directly. The listener that clicks reach is the field set by
 * setTitleBarIconLister.
 */
package com.briteza.android.bbs.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;

/**
 * The screens' title bar, placed in layouts as R.id.title_bar: a back icon (and text) on the left,
 * the title in the middle (R.id.titile_layout) and an optional icon (and text) on the right. Clicks
 * go through TitleBarClickListener to the TitleBarListener set with setTitleBarIconLister.
 */
public class TitleBar extends RelativeLayout {

	TitleBarListener listener;
	ImageView leftButton;
	TextView leftTextView;
	ImageView rightButton;
	TextView rightTextView;
	private TextView titleText;

	public TitleBar(Context context) {
		// Chains to the two-argument constructor, so init runs exactly once on every path.
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// With attachToRoot set to true, the inflated views become children of this bar, so
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.coolyou_title_bar, this, true);
		// The super constructor applies any XML background before init runs, so the default is
		// used only when none was given.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.coolyou_title_background);
		}
		leftButton = (ImageView) findViewById(R.id.title_left_icon);
		leftTextView = (TextView) findViewById(R.id.title_left_text);
		rightButton = (ImageView) findViewById(R.id.title_right_icon);
		rightTextView = (TextView) findViewById(R.id.title_right_text);
		titleText = (TextView) findViewById(R.id.title_text);

		View.OnClickListener clickListener = new TitleBarClickListener(this);
		leftButton.setOnClickListener(clickListener);
		leftTextView.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		rightTextView.setOnClickListener(clickListener);
		findViewById(R.id.titile_layout).setOnClickListener(clickListener);
	}

	public void setTitleBarIconLister(TitleBarListener listener) {
		this.listener = listener;
	}

	public void setTitleText(String text) {
		titleText.setText(text);
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE; only the icon changes, and the left text keeps its
	 * own visibility.
	 */
	public void setTitleLeftIconVisitable(int visibility) {
		leftButton.setVisibility(visibility);
	}

	public void setTitleRightIconVisitable(int visibility) {
		rightButton.setVisibility(visibility);
	}

	/**
	 * Replaces only the image; visibility is set separately with setTitleRightIconVisitable.
	 */
	public void setTitleRightIcon(Drawable drawable) {
		rightButton.setImageDrawable(drawable);
	}

	/**
	 * The right icon; screens anchor their popup menus to it.
	 */
	public View getRightTitleIcon() {
		return rightButton;
	}
}
