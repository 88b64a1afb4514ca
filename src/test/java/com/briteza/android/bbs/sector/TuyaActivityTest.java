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

/** Job 7 of issue 8: the doodle board (brush colours, undo, save returning the image with code 100). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TuyaActivityTest {

    @Before
    public void setUp() {
        TestForum.start();
    }

    private static void stroke(TuyaActivity a) {
        long t = SystemClock.uptimeMillis();
        a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        a.canvasView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 60, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourUndoAndSaveReturnTheImage() {
        TuyaActivity a = Robolectric.buildActivity(TuyaActivity.class).setup().get();
        assertTrue(TuyaActivity.screenWidth > 0);
        a.findViewById(R.id.tuya_paint).performClick();
        assertTrue(a.menuPopup.isShowing());
        GridView colours = (GridView) a.menuPopup.getContentView().findViewById(R.id.menuGridChange);
        assertEquals(8, colours.getAdapter().getCount());
        colours.performItemClick(colours.getAdapter().getView(4, null, colours), 4, 0); // blue
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.menuPopup.isShowing());

        stroke(a);
        a.findViewById(R.id.tuya_clear).performClick();
        stroke(a);
        a.findViewById(R.id.tuya_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(a);
        assertEquals(100, shadow.getResultCode());
        ArrayList<Uri> images = shadow.getResultIntent().getParcelableArrayListExtra("ImageBrowser.selectImage");
        assertEquals(1, images.size());
        File saved = new File(images.get(0).getPath());
        assertTrue(saved.getPath().contains("360OS/CYImage"));
        assertTrue(saved.length() > 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backLeavesWithoutImage() {
        TuyaActivity a = Robolectric.buildActivity(TuyaActivity.class).setup().get();
        a.findViewById(R.id.tuya_back).performClick();
        assertTrue(a.isFinishing());
        assertEquals(0, shadowOf(a).getResultCode());
    }
}
