/*
 * Lets the user pick one of four font sizes and keeps the choice in the "myinfo" preferences under
 * "fontSizeSelect". onCreate reads the stored value into the static fontSizeValue and marks the
 * matching option. Clicks go to FontSizeClickListener, and onDestroy writes fontSizeValue back.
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

public class FontSize extends TitleBarActivity {
	private RelativeLayout sizeOneLayout;
	private RelativeLayout sizeTwoLayout;
	private RelativeLayout sizeThreeLayout;
	private RelativeLayout sizeDefaultLayout;
	/**
	 * Static, so it stays set across instances; onCreate seeds it with the stored value.
	 */
	public static String fontSizeValue = null;
	public static String PREFS_NAME ="myinfo" ;

	/**
	 * Image ids in the order default, one, two, three; these are the images whose background shows
	 * the selection, separate from the clickable row layouts.
	 */
	private int[] sizeOptionIds = { R.id.userset_size_set,R.id.userset_size_one,
			R.id.userset_size_two, R.id.userset_size_three };

	private SharedPreferences.Editor editor;

	/**
	 * Gives the enabled drawable to the image whose id equals showId and the disabled one to the
	 * rest; an id not in the array leaves all four disabled.
	 */
	public void selectSizeOption(int showId) {
		for (int i = 0; i < sizeOptionIds.length; i++) {
			ImageView selectImage = (ImageView) findViewById(sizeOptionIds[i]);
			if (showId == sizeOptionIds[i]) {
				selectImage.setBackgroundResource(R.drawable.coolyou_yl_select_enable);;
			} else {
				selectImage.setBackgroundResource(R.drawable.coolyou_yl_select_disenable);
			}
		}
	}

	/**
	 * Built when the instance is constructed, so it exists before onCreate attaches it to the four
	 * rows.
	 */
	private View.OnClickListener clickListener = new FontSizeClickListener(FontSize.this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolyou_font_size_select);
        super.initTitleBar();
        titleBar.setTitleText(getResources().getString(R.string.coolyou_user_font_size));
		SharedPreferences prefs = getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);
		// The editor must exist by the time onDestroy uses it to save.
		editor = prefs.edit();		
		sizeOneLayout = (RelativeLayout) findViewById(R.id.userset_font_size_one);
		sizeTwoLayout = (RelativeLayout) findViewById(R.id.userset_font_size_two);	
		sizeThreeLayout = (RelativeLayout) findViewById(R.id.userset_font_size_three);
		sizeDefaultLayout= (RelativeLayout) findViewById(R.id.userset_font_size_set);
		sizeOneLayout.setOnClickListener(clickListener);
		sizeTwoLayout.setOnClickListener(clickListener);
		sizeThreeLayout.setOnClickListener(clickListener);
		sizeDefaultLayout.setOnClickListener(clickListener);
		// "3" 为默认字体，"0"、"1"、"2" 分别对应三个可选字号
		String fontSizeSelect = prefs.getString("fontSizeSelect", "3");
		fontSizeValue = fontSizeSelect;
		// A value outside "0" to "3" marks no option, but it is still kept in fontSizeValue and
		// written back on destroy.
		if (fontSizeSelect.equals("3")) {
			selectSizeOption(R.id.userset_size_set);
		}
		if (fontSizeSelect.equals("0")) {
			selectSizeOption(R.id.userset_size_one);
		} else if (fontSizeSelect.equals("1")) {
			selectSizeOption(R.id.userset_size_two);
		} else if (fontSizeSelect.equals("2")) {
			selectSizeOption(R.id.userset_size_three);
		}
	}
	@Override
	protected void onDestroy() {
		// Saves fontSizeValue, seeded in onCreate from the stored value. commit writes
		// synchronously before the activity is torn down.
		editor.putString("fontSizeSelect", fontSizeValue);
		editor.commit();
		super.onDestroy();
	}

}
