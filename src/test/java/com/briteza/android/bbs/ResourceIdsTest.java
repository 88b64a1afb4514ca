/*
 * Checks under Robolectric, by drawing the resources, that the resource ids written into the app's
 * code point at the same resources R names. One test turns a face code into an image span and
 * compares a sampled pixel with the drawable R names for that face. The other builds
 * RoundAngleImageView from attributes given by R.attr ids and checks the corners it draws.
 */
package com.briteza.android.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.briteza.android.bbs.utils.FaceExpressions;
import com.briteza.android.bbs.utils.RoundAngleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The drawable and attr ids written into the code (DrawableIds, AttrIds) must name the same resources as R. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void faceCodeRendersItsOwnDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        String[] codes = context.getResources().getStringArray(R.array.coolyou_dashen_image_code);
        // Pins the array at 32 codes, so index 17 keeps pointing at the same entry.
        assertEquals(32, codes.length);
        int face = 17;
        // One character comes before the code, so the text holds exactly one span.
        SpannableString text = FaceExpressions.buildExpressionText(context, "好" + codes[face], FaceExpressions.expressionPattern);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        int expected = pixel(context.getResources().getDrawable(R.drawable.coolyou_dashen_017));
        assertEquals(expected, pixel(spans[0].getDrawable()));
        // The neighbouring face must draw differently; otherwise the pixel comparison could not
        // catch an id that is off by one.
        assertTrue(expected != pixel(context.getResources().getDrawable(R.drawable.coolyou_dashen_016)));
    }

    /** RoundAngleImageView reads its corner radii through AttrIds from attrs given by R.attr ids. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundCornersComeFromTheViewsAttrs() {
        // The radii are given in px, so 30 means 30 pixels at any screen density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.coolyou_roundWidth, "30px")
                .addAttribute(R.attr.coolyou_roundHeight, "30px").build();
        RoundAngleImageView view = new RoundAngleImageView(RuntimeEnvironment.getApplication(), attrs);
        view.setBackgroundColor(Color.RED);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // With a 30 px radius, the corner arc is centred at (30, 30), and (5, 5) lies about 35 px
        // from it, outside the arc. With 8 px, the arc is centred at (8, 8) and (5, 5) lies about
        // 4 px away, inside it.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Cut off by a 30 px corner; the 8 px default radius would keep it.
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 5)));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
    }

    /**
     * Draws the drawable into an 8x8 bitmap and returns the pixel at (4, 4), which is enough to
     * tell two face images apart when they differ there.
     */
    private static int pixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }
}
