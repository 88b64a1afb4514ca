package com.briteza.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import com.briteza.android.bbs.utils.FaceExpressions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawable ids written into the code (DrawableIds) must name the same drawables as R. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void faceCodeRendersItsOwnDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        String[] codes = context.getResources().getStringArray(R.array.coolyou_dashen_image_code);
        assertEquals(32, codes.length);
        int face = 17;
        SpannableString text = FaceExpressions.buildExpressionText(context, "好" + codes[face], FaceExpressions.expressionPattern);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        int expected = pixel(context.getResources().getDrawable(R.drawable.coolyou_dashen_017));
        assertEquals(expected, pixel(spans[0].getDrawable()));
        assertTrue(expected != pixel(context.getResources().getDrawable(R.drawable.coolyou_dashen_016)));
    }

    private static int pixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }
}
