/*
 * Tests two screens: KupaiImageBroser, the full-screen viewer opened from a post with a list of
 * image URLs and a start index, and PhotoImgeBrowser, which pages through local files the user
 * picked. Each viewer test opens on index 1 and waits until the adapter holds a touch view for the
 * current page before acting. Results are checked through the activities' fields (pager, adapter,
 * lastPosition, saveButton), the zoom scale, the latest toast and the saved file.
 */
package com.briteza.android.bbs.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.viewpager.ImageViewTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The full-screen viewer of a post's images and the preview of picked images. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Two post images: A is at index 0 and B at index 1, the one the viewer opens on.
     */
    static final String A = "http://bbs.forum.example/data/attachment/forum/t1a.png";
    static final String B = "http://bbs.forum.example/data/attachment/forum/t1b.png";

    @Before
    public void setUp() {
        TestForum.start();
    }

    private KupaiImageBroser openViewer() {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(A);
        urls.add(B);
        // imageIndex 1 starts the pager on B.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KupaiImageBroser.class)
                .putExtra("isComeFromPost", true).putExtra("imgOringinalUrlList", urls)
                .putExtra("imageIndex", 1).putExtra("Timer", System.currentTimeMillis());
        final KupaiImageBroser b = Robolectric.buildActivity(KupaiImageBroser.class, intent).setup().get();
        // Waits until touchViews has an entry for the pager's current position, since the tests
        // act on that view.
        TestForum.waitFor(() -> b.adapter.touchViews.get(b.pager.getCurrentItem()) != null);
        return b;
    }

    /** Opens at the tapped image, swipes to the other, and a double tap zooms in and then back out. */
    @Test
    public void swipesAndZooms() {
        final KupaiImageBroser b = openViewer();
        assertEquals(1, b.pager.getCurrentItem());
        // Moving the pager updates lastPosition straight away.
        b.pager.setCurrentItem(0);
        assertEquals(0, b.lastPosition);
        final ImageViewTouch image = b.getCurrentImage();
        // The image loads asynchronously, so the test waits for a bitmap before zooming.
        TestForum.waitFor(() -> image.displayedBitmap.getBitmap() != null);
        // One down event serves both double taps.
        MotionEvent tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        GestureListener gestures = new GestureListener(b);
        gestures.onDoubleTap(tap);
        // Zooming in is expected only after the main looper has run for 1 s of clock time; the
        // scale is checked within 0.01 of maxZoom.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(image.maxZoom, image.getScale(), 0.01f);
        // This scale is read without running the looper, so the return to minZoom is expected to
        // take effect at once.
        gestures.onDoubleTap(tap);
        assertEquals(image.minZoom, image.getScale(), 0.01f);
    }

    /** Saving needs login; the image goes to 360OS/CYImage once, a second save finds it there. */
    @Test
    public void savesImage() {
        KupaiImageBroser b = openViewer();
        // While logged out, saving is refused with a toast.
        b.saveButton.performClick();
        assertEquals(b.getString(R.string.coolyou_userMangerCommonError), ShadowToast.getTextOfLatestToast());

        TestForum.login(b);
        b.saveButton.performClick();
        // B is the image being saved because it is the one on screen. The file name is
        // AppUtils.md5ToBase36 of its URL plus .jpg.
        final File saved = new File(Environment.getExternalStorageDirectory(), "360OS/CYImage/" + AppUtils.md5ToBase36(B) + ".jpg");
        TestForum.waitFor(() -> b.getString(R.string.coolyou_kupai_image_save_success).equals(ShadowToast.getTextOfLatestToast()));
        // A non-empty file shows the bitmap was actually written, not just that the toast
        // appeared.
        assertTrue(saved.length() > 0);
        // Saving the same image again finds the file already there and toasts that it exists.
        b.saveButton.performClick();
        TestForum.waitFor(() -> b.getString(R.string.coolyou_kupai_image_exists).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The preview of picked images pages through the local files. */
    @Test
    public void previewsPickedImages() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            // Two real 16 by 16 PNGs in the cache directory, so the preview has files it can
            // decode.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(f.getPath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoImgeBrowser.class)
                .putStringArrayListExtra("preReadList", paths).putExtra("all", false);
        PhotoImgeBrowser p = Robolectric.buildActivity(PhotoImgeBrowser.class, intent).setup().get();
        // One page per path.
        assertEquals(2, p.adapter.getCount());
        p.viewPager.setCurrentItem(1);
        // currentPosition follows the pager, and paging does not close the screen.
        assertEquals(1, p.currentPosition);
        assertFalse(p.isFinishing());
    }
}
