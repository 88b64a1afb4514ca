/*
 * Maps taps on the four font-size rows of FontSize to a highlighted option and a value string from
 * "0" to "3". The value is stored in the static FontSize.fontSizeValue, which every FontSize
 * instance shares.
 */
package com.briteza.android.bbs.personal;

import android.view.View;

import com.briteza.android.bbs.R;

@SuppressWarnings("unused")
class FontSizeClickListener implements View.OnClickListener {
	final FontSize fontSize;

	FontSizeClickListener(FontSize fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public void onClick(View v) {
		// Any other id leaves both the highlighted option and the stored value unchanged.
		switch (v.getId()) {

		case R.id.userset_font_size_one:
			this.fontSize.selectSizeOption(R.id.userset_size_one);
			FontSize.fontSizeValue = "0";
			break;
		case R.id.userset_font_size_two:
			this.fontSize.selectSizeOption(R.id.userset_size_two);
			FontSize.fontSizeValue = "1";
			break;
		case R.id.userset_font_size_three:
			this.fontSize.selectSizeOption(R.id.userset_size_three);
			FontSize.fontSizeValue = "2";
			break;
		case R.id.userset_font_size_set:
			this.fontSize.selectSizeOption(R.id.userset_size_set);
			FontSize.fontSizeValue = "3";
			break;
		}
	}
}
