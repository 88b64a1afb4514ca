// Stand-in for the sign-in SDK's account-photo helper (com.zalrelor.uac, proprietary, no Maven
// artifact). Cached photos are files <app cache dir>/zalrelor_photo/<uid>.
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;

public class PhotoUtil {

    /** Path of uid's cached photo, or "" when there is none. */
    public static String getCacheFilepath(String uid) {
        Context context = ContextUtils.getContext();
        if (context == null || TextUtils.isEmpty(uid)) {
            return "";
        }
        File file = new File(new File(context.getCacheDir(), "zalrelor_photo"), uid);
        return file.isFile() ? file.getAbsolutePath() : "";
    }

    /** Renders a drawable at its intrinsic size (1x1 when it has none); null gives null. */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The photo scaled to the mask's size and cut to the mask's shape, with the edge drawn on
     * top. No photo gives null; no mask gives the photo unchanged.
     */
    public static Bitmap createMaskBitmap(Bitmap mask, Bitmap edge, Bitmap photo) {
        if (photo == null) {
            return null;
        }
        if (mask == null) {
            return photo;
        }
        int w = mask.getWidth();
        int h = mask.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect dst = new Rect(0, 0, w, h);
        canvas.drawBitmap(photo, null, dst, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, null, dst, paint);
        paint.setXfermode(null);
        if (edge != null) {
            canvas.drawBitmap(edge, null, dst, paint);
        }
        return result;
    }
}
