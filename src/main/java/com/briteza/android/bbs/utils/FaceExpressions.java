/*
 * Builds the expression picker and renders expression codes as images. setupExpressionPager makes
 * one grid page per image-code array and fills each page from faceDrawables in blocks of eight. It
 * wires an ExpressionItemClickListener that inserts the tapped face into the input field, then
 * hands the pages to the ViewPager. buildExpressionText scans text with a regex of codes and puts
 * an ImageSpan over each match, finding the drawable through reflection on DrawableIds. faceSize
 * and imageCodeArrays are static and set by setupExpressionPager, so the click listener depends on
 * it having run.
 */
package com.briteza.android.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.briteza.android.bbs.DrawableIds;
import com.briteza.android.bbs.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceExpressions {
	/**
	 * Pixel size for faces inserted from the picker, read from a dimension resource.
	 */
	public static int faceSize;
	public static int[] imageCodeArrays;

	/**
	 * 32 drawables in picker order; page p, cell c uses index p*8+c, so four pages of eight use
	 * every entry.
	 */
	static final int[] faceDrawables = { R.drawable.coolyou_dashen_00,
			R.drawable.coolyou_dashen_01, R.drawable.coolyou_dashen_02,
			R.drawable.coolyou_dashen_03, R.drawable.coolyou_dashen_04,
			R.drawable.coolyou_dashen_05, R.drawable.coolyou_dashen_06,
			R.drawable.coolyou_dashen_07, R.drawable.coolyou_dashen_08,
			R.drawable.coolyou_dashen_09, R.drawable.coolyou_dashen_010,
			R.drawable.coolyou_dashen_011, R.drawable.coolyou_dashen_012,
			R.drawable.coolyou_dashen_013, R.drawable.coolyou_dashen_014,
			R.drawable.coolyou_dashen_015, R.drawable.coolyou_dashen_016,
			R.drawable.coolyou_dashen_017, R.drawable.coolyou_dashen_018,
			R.drawable.coolyou_dashen_019, R.drawable.coolyou_dashen_020,
			R.drawable.coolyou_dashen_021, R.drawable.coolyou_dashen_022,
			R.drawable.coolyou_dashen_023, R.drawable.coolyou_dashen_024,
			R.drawable.coolyou_dashen_025, R.drawable.coolyou_dashen_026,
			R.drawable.coolyou_dashen_027, R.drawable.coolyou_dashen_028,
			R.drawable.coolyou_dashen_029, R.drawable.coolyou_dashen_030,
			R.drawable.coolyou_dashen_031 };

	private static SimpleAdapter gridAdapter;

	private static Context appContext;

	/**
	 * Regex usable as buildExpressionText's expressionString; each alternative is a literal
	 * opening brace and colon followed by exactly eight characters from its bracket class.
	 */
	public static String expressionPattern = "\\{:[11_253:\\}]{8}|\\{:[10_252:\\}]{8}|\\{:[11_251:\\}]{8}|"
			+ "\\{:[11_250:\\}]{8}|\\{:[11_249:\\}]{8}|\\{:[11_248:\\}]{8}|\\{:[11_247:\\}]{8}|"
			+ "\\{:[11_246:\\}]{8}|\\{:[11_245:\\}]{8}|\\{:[11_244:\\}]{8}|\\{:[11_243:\\}]{8}|"
			+ "\\{:[11_254:\\}]{8}|\\{:[11_255:\\}]{8}|\\{:[11_256:\\}]{8}|\\{:[11_257:\\}]{8}|"
			+ "\\{:[11_258:\\}]{8}|\\{:[11_259:\\}]{8}|\\{:[11_260:\\}]{8}|\\{:[11_261:\\}]{8}|"
			+ "\\{:[11_262:\\}]{8}|\\{:[11_263:\\}]{8}|\\{:[11_264:\\}]{8}|\\{:[11_265:\\}]{8}|"
			+ "\\{:[11_266:\\}]{8}|\\{:[11_267:\\}]{8}|\\{:[11_268:\\}]{8}|\\{:[11_269:\\}]{8}|"
			+ "\\{:[11_270:\\}]{8}|\\{:[11_271:\\}]{8}|\\{:[11_272:\\}]{8}|\\{:[11_273:\\}]{8}|"
			+ "\\{:[11_274:\\}]{8}";

	public FaceExpressions() {

	}

	public static SpannableString buildExpressionText(Context context,
			String text, String expressionString) {
		SpannableString spannableString = new SpannableString(text);
		// The pattern is compiled on every call; MULTILINE only changes how ^ and $ match.
		Pattern emotionPattern = Pattern.compile(expressionString,
				Pattern.MULTILINE);
		try {
			replaceExpressions(context, spannableString, emotionPattern, 0);
		} catch (Exception e) {
			// Any failure, including a missing DrawableIds field, is logged, and the text keeps
			// whatever spans were set before it.
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	/**
	 * 根据提供数据处理表情和数据
	 * 
	 * @param context
	 * @param mViewPager
	 * @param mInputText
	 * @param gifDir
	 */
	 public static ExpressionPagerAdapter setupExpressionPager(
	 Context context, ViewPager mViewPager, EditText mInputText,
	 String gifDir) {
	
	 appContext = context.getApplicationContext();
	 // The context must be an Activity, because its layout inflater builds each grid.
	 final Activity activity = (Activity) context;
	 final List<View> views = new ArrayList<View>();
	 faceSize = (int) context.getResources().getDimension(
	 R.dimen.coolyou_face_size);
	 imageCodeArrays = new int[]
	 { R.array.coolyou_dashen_image_code1,
	 R.array.coolyou_dashen_image_code2,
	 R.array.coolyou_dashen_image_code3,
	 R.array.coolyou_dashen_image_code4 };
	
	 // Four code arrays, so four pages.
	 final int count = imageCodeArrays.length;
	 for (int i = 0; i < count; i++) {
	
	 GridView gridView = (GridView) activity.getLayoutInflater().inflate(
	 R.layout.coolyou_grid_view, null);
	 final String[] imageCodes = context.getResources().getStringArray(
	 imageCodeArrays[i]);
	 // smallIcons is only read for its length, which sets how many cells buildGridData makes for
	 // this page.
	 final int[] smallIcons = new int[imageCodes.length];
	 gridAdapter = new SimpleAdapter(context, buildGridData(
	 smallIcons, i, gifDir),
	 R.layout.coolyou_team_layout_single_expression_cell_new,
	 new String[] { "image" }, new int[] { R.id.image });
	
	 gridView.setAdapter(gridAdapter);
	 // Each listener gets its page index and that page's codes, so a tap maps to the same drawable
	 // shown in the cell.
	 gridView.setOnItemClickListener(new ExpressionItemClickListener(context, i,
	 imageCodes, mInputText));

	 views.add(gridView);
	 }
	 // Only the static field is cleared; each grid keeps its own adapter.
	 gridAdapter = null;
	 ExpressionPagerAdapter pagerAdapter = null;
	 // With no pages, null is returned and the pager is left untouched.
	 if (views.size() > 0) {
	 pagerAdapter = new ExpressionPagerAdapter(views);
	
	 mViewPager.setAdapter(pagerAdapter);
	 mViewPager.setCurrentItem(0);
	 // ViewPager raises limits below its default of 1 to 1.
	 mViewPager.setOffscreenPageLimit(0);
	 }
	 return pagerAdapter;
	
	 }

	
	private static List<Map<String, Object>> buildGridData(int[] smallIcons,
			int page, String gifDir) {

		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();

		int l = smallIcons.length;
		for (int i = 0; i < l; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			// Cell i of page p shows faceDrawables[p*8+i], so page*8 plus the page's code count
			// must stay within the 32 entries.
			listItem.put("image", faceDrawables[page * 8 + i]);
			listItems.add(listItem);
		}

		return listItems;
	}

	/**
	 * Each call scans matches from the beginning and skips those that start before start. At the
	 * first match that gets an image, it sets the span, recurses from the match's end, and
	 * returns. Example: codes of length 8 at offsets 0 and 10. The call at 0 spans 0–8, then
	 * recurses with start 8, which skips the first match and spans the second.
	 */
	private static void replaceExpressions(Context context,
			SpannableString spannableString, Pattern patten, int start)
			throws IllegalAccessException, NoSuchFieldException {
		Matcher matcher = patten.matcher(spannableString);

		String[] imageCodes = context.getResources().getStringArray(
				R.array.coolyou_dashen_image_code);
		int typeLength = imageCodes.length;

		while (matcher.find()) {
			String key = matcher.group();

			int index = 0;

			for (; index < typeLength; index++) {
				if (imageCodes[index].equals(key))
					break;
			}

			// 未找到对应编码时使用第一个表情
			if (index >= typeLength)
				index = 0;

			// The code lookup runs before this skip, so earlier matches are searched but not used.
			if (matcher.start() < start)
				continue;
			int faceIndex = index;

			int size = (int) context.getResources().getDimension(
					R.dimen.coolyou_face_size_s);

			// The field name is a fixed prefix plus the index, so index 12 reads
			// coolyou_dashen_012; a missing field throws NoSuchFieldException, which
			// buildExpressionText catches.
			Field field = DrawableIds.class.getDeclaredField("coolyou_dashen_0"
					+ faceIndex);
			int resId = Integer.parseInt(field.get(null).toString());
			// A zero id skips this match and the loop moves on to the next one.
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(
						resId);
				drawable.setBounds(0, 0, size, size);
				ImageSpan imageSpan = new ImageSpan(drawable);

				int end = matcher.start() + key.length();
				spannableString.setSpan(imageSpan, matcher.start(), end,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				// Recursion depth grows by one for each rendered code.
				if (end < spannableString.length()) {
					// 递归调用，迭代处理
					replaceExpressions(context, spannableString, patten,
							end);
				}
				return;
			}

		}

	}

}
