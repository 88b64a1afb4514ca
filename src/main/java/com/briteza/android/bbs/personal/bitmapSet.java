/*
 * Lets the user pick how images are shown and keeps the choice in the myinfo preferences under
 * bitmapType. onCreate reads the saved value, defaulting to "0", into the static
 * selectedBitmapType and highlights the matching option. The three rows share one click listener.
 * onDestroy writes selectedBitmapType back, so a choice is stored only when the screen is
 * destroyed.
 */
package com.briteza.android.bbs.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.TitleBarActivity;

/**
 * 图片显示设置
 */
public class bitmapSet extends TitleBarActivity{

	public static String prefsName = "myinfo";

    /**
     * Static, so it is shared across instances and outlives the screen; onDestroy saves whatever
     * it holds at that moment.
     */
    public static String selectedBitmapType = null;

	private RelativeLayout wifiLayout;

	private RelativeLayout bigLayout;

	private RelativeLayout noLayout;
	
	private SharedPreferences.Editor editor;


	private int[] optionImageIds = { R.id.userset_bitmap_wifi_img,
			R.id.userset_bitmap_big_img, R.id.userset_bitmap_no_img };

	/**
	 * Marks the option whose image id equals resId as selected and every other option as not
	 * selected. An id outside optionImageIds clears all three.
	 */
	public void highlightOption(int resId) {
		for (int i = 0; i < optionImageIds.length; i++) {
			ImageView option = (ImageView) findViewById(optionImageIds[i]);
			if (resId == optionImageIds[i]) {
				option.setBackgroundResource(R.drawable.coolyou_yl_select_enable);
			} else {
				option.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);
			}
		}
	}

	private View.OnClickListener optionClickListener = new BitmapModeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coolyou_activity_bitmapset);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.coolyou_user_bitmapset));
		SharedPreferences preference = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = preference.edit();
		this.wifiLayout = (RelativeLayout) findViewById(R.id.userset_bitmap_wifi);
		this.bigLayout = (RelativeLayout) findViewById(R.id.userset_bitmap_big);
		this.noLayout = (RelativeLayout) findViewById(R.id.userset_bitmap_no);
		this.wifiLayout.setOnClickListener(optionClickListener);
		this.bigLayout.setOnClickListener(optionClickListener);
		this.noLayout.setOnClickListener(optionClickListener);
		// Only "0", "2" and "3" map to an option. For "1" or any other value nothing is
		// highlighted, and the layout's own backgrounds stay in place.
		String bitmapType = preference.getString("bitmapType", "0");
		selectedBitmapType = bitmapType;
		if (bitmapType.equals("0")) {
			highlightOption(R.id.userset_bitmap_wifi_img);
		}
		if (bitmapType.equals("2")) {
			highlightOption(R.id.userset_bitmap_big_img);
		}
		if (bitmapType.equals("3")) {
			highlightOption(R.id.userset_bitmap_no_img);
		}
	}
	
	@Override
	protected void onDestroy() {
		editor.putString("bitmapType", selectedBitmapType);
		editor.commit();
		super.onDestroy();
	}
}
