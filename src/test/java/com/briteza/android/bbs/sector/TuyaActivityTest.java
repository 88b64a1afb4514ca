/*
 * Robolectric tests of the doodle screen, TuyaActivity, run with native graphics so the saved
 * pixels are real. One test picks blue from the brush popup, draws two strokes with dispatched
 * touch events and undoes the first with the clear button. It then confirms and checks that the
 * returned PNG holds only the kept stroke. The other test checks that back finishes without an
 * image.
 */
package com.briteza.android.bbs.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The doodle board (brush colours, undo, save returning the image with code 100). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TuyaActivityTest {

    @Before
    public void setUp() {
        // Runs the shared test setup.
        TestForum.start();
    }

    private static boolean blue(int pixel) {
        // Loose thresholds accept blended edge pixels while still rejecting white and other brush
        // colours.
        return android.graphics.Color.blue(pixel) > 200 && android.graphics.Color.red(pixel) < 60;
    }

    /**
     * A horizontal stroke at height y, from x 5 to 40. As on a device, each event's frame draws the
     * view (a pass Robolectric does not run) before the view's queued start-point message.
     */
    private static void stroke(TuyaActivity a, float y) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Events are 10 ms apart; the stroke starts at x 5 on DOWN and reaches x 40 on MOVE
            // and UP.
            a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], i == 0 ? 5 : 40, y, 0));
            // Drawing before idling keeps the device's order: the frame first, then the view's
            // queued message.
            draw(a);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void draw(TuyaActivity a) {
        // Draws into a throwaway bitmap of the view's size, only so the view's `onDraw` runs.
        a.canvasView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                a.canvasView.getWidth(), a.canvasView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void colourUndoAndSaveReturnTheImage() {
        TuyaActivity a = Robolectric.buildActivity(TuyaActivity.class).setup().get();
        // `screenWidth` is a static field filled when the activity is created.
        assertTrue(TuyaActivity.screenWidth > 0);
        a.findViewById(R.id.tuya_paint).performClick();
        assertTrue(a.menuPopup.isShowing());
        GridView colours = (GridView) a.menuPopup.getContentView().findViewById(R.id.menuGridChange);
        assertEquals(8, colours.getAdapter().getCount());
        // Item 4 is blue; picking it closes the popup once the main looper runs.
        colours.performItemClick(colours.getAdapter().getView(4, null, colours), 4, 0); // blue
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.menuPopup.isShowing());

        stroke(a, 20);
        // The clear button removes the stroke at y 20, and the redraw applies it before the next
        // stroke.
        a.findViewById(R.id.tuya_clear).performClick();
        draw(a);
        stroke(a, 60);
        a.findViewById(R.id.tuya_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(100, shadow.getResultCode());
        ArrayList<Uri> images = shadow.getResultIntent().getParcelableArrayListExtra("ImageBrowser.selectImage");
        assertEquals(1, images.size());
        File saved = new File(images.get(0).getPath());
        assertTrue(saved.getPath().contains("360OS/CYImage"));
        assertTrue(saved.length() > 0);
        // the kept stroke is blue; the one drawn before the clear is gone
        android.graphics.Bitmap png = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // (20, 60) lies inside the second stroke, which spans x 5 to 40; (20, 20) was in the
        // cleared one.
        assertTrue(blue(png.getPixel(20, 60)));
        assertFalse(blue(png.getPixel(20, 20)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backLeavesWithoutImage() {
        TuyaActivity a = Robolectric.buildActivity(TuyaActivity.class).setup().get();
        a.findViewById(R.id.tuya_back).performClick();
        assertTrue(a.isFinishing());
        // Result code 0 (RESULT_CANCELED) means no image is returned.
        assertEquals(0, shadowOf(a).getResultCode());
    }
}
