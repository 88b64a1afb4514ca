/*
 * Item-click handler for one page of the expression grid. It loads the face drawable for the
 * tapped cell and wraps that page's text code in an ImageSpan sized to FaceExpressions.faceSize.
 * It then inserts the result at the EditText cursor.
 */
package com.briteza.android.bbs.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ExpressionItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final Context context;
	/**
	 * Index of the page this grid shows; each page holds eight faces.
	 */
	final int i;
	final String[] imageCodes;
	final EditText mInputText;

	ExpressionItemClickListener(Context context, int i, String[] imageCodes,
			EditText mInputText) {
		this.context = context;
		this.i = i;
		this.imageCodes = imageCodes;
		this.mInputText = mInputText;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 这里需要添加表情对应的文本
		Drawable d = context.getResources().getDrawable(
				FaceExpressions.faceDrawables[i * 8 + position]);

		// faceSize is set by setupExpressionPager and stays zero until it runs.
		d.setBounds(0, 0, FaceExpressions.faceSize, FaceExpressions.faceSize);

		ImageSpan span = new ImageSpan(d);
		String exp = imageCodes[position];
		SpannableString ss = new SpannableString(exp);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the code outside the
		// image span.
		ss.setSpan(span, 0, exp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int cursor = mInputText.getSelectionStart();
		mInputText.getText().insert(cursor, ss);
	}
}
