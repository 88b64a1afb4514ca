/*
 * Drives the post screen through Robolectric against the test forum started before each test. Each
 * test saves a preference, opens thread "1" and inspects the first part of the first floor. The
 * checks read the views the adapter built, so they test the rendered layout rather than the stored
 * data.
 */
package com.briteza.android.bbs.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.views.KupaiImageBroser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Images of a post open the viewer; font size and picture mode come from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        TestForum.start();
    }

    /**
     * Row 0 of the list is the header and row 1 is the first post. The post's content layout holds
     * one layout per part. In the first part, child 0 is the text view and child 1 is the image
     * view, as both tests use them.
     */
    private static LinearLayout firstPart(PostFinalActivity a) {
        return (LinearLayout) ((LinearLayout) PostScreen.row(a, 1).findViewById(R.id.content)).getChildAt(0);
    }

    /** Tapping an image of the first post opens the viewer on it, with all the post's images. */
    @Test
    public void imageTapOpensViewer() {
        PostScreen.setting("bitmapType", "2");
        PostFinalActivity a = PostScreen.open("1");
        // With bitmapType "2" the image is rendered as its own child view. Clicking child 1 starts
        // the viewer activity that Robolectric captures below.
        firstPart(a).getChildAt(1).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(KupaiImageBroser.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("isComeFromPost", false));
        List<?> urls = (List<?>) viewer.getSerializableExtra("imgOringinalUrlList");
        assertEquals("http://bbs.forum.example/data/attachment/forum/t1a.png", urls.get(0));
        // Index 0 is expected because the tapped image is the first entry in the post's list of
        // original URLs.
        assertEquals(0, viewer.getIntExtra("imageIndex", -1));
    }

    /** The font size setting sizes the floors' text; in picture mode "3" the image items still come, as image views. */
    @Test
    public void fontSizeAndPictureMode() {
        PostScreen.setting("fontSizeSelect", "0");
        // Each open builds a fresh activity, so it applies the font size saved just before it.
        float small = ((TextView) firstPart(PostScreen.open("1")).getChildAt(0)).getTextSize();
        PostScreen.setting("fontSizeSelect", "3");
        float large = ((TextView) firstPart(PostScreen.open("1")).getChildAt(0)).getTextSize();
        // The 0.1 delta means only a real size change between setting "0" and setting "3" passes.
        assertNotEquals(small, large, 0.1f);

        PostScreen.setting("bitmapType", "3");
        assertTrue(firstPart(PostScreen.open("1")).getChildAt(1) instanceof ImageView);
    }
}
