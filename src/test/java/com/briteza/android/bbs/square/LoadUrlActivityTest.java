/*
 * Drives LoadUrlActivity with a url extra and a title extra, then checks four things: the first
 * load, a link kept inside the same web view, the more popup opening and closing, and back
 * finishing the screen. The test reads the activity's webView and morePopup fields directly. After
 * the destroy calls it polls until the web view reports destroy, so a destroy that runs after
 * destroy() returns still passes.
 */
package com.briteza.android.bbs.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Link web view (an advert's page, its links kept inside, the "more" menu, back). */
@RunWith(RobolectricTestRunner.class)
public class LoadUrlActivityTest {

    private static final String AD = "http://adv.forum.example/promo/index.html";

    @Before
    public void setUp() {
        TestForum.start();
    }

    @Test
    public void advertPageLoadsAndKeepsLinksInside() {
        ActivityController<LoadUrlActivity> c = Robolectric.buildActivity(LoadUrlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadUrlActivity.class).putExtra("url", AD).putExtra("title", "活动"));
        // setup() runs create, start and resume, so the url and title are already applied when the
        // assertions run.
        final LoadUrlActivity a = c.setup().get();
        assertEquals(AD, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals("活动", ((TextView) a.findViewById(R.id.loadurl_title_text)).getText().toString());
        String link = "http://adv.forum.example/promo/next.html";
        // True means the client handled the link itself, and the next line shows it did so by
        // loading the link in the same web view.
        assertTrue(a.webView.getWebViewClient().shouldOverrideUrlLoading(a.webView, link));
        assertEquals(link, shadowOf(a.webView).getLastLoadedUrl());

        a.findViewById(R.id.weidian_more_set).performClick();
        assertTrue(a.morePopup.isShowing());
        // The second tap closes the popup and sets the field to null, not just hides it, so code
        // reading morePopup must allow for null.
        a.findViewById(R.id.weidian_more_set).performClick();
        assertNull(a.morePopup);

        a.findViewById(R.id.index_goback).performClick();
        assertTrue(a.isFinishing());
        // Finishing alone does not run the later lifecycle callbacks here, so the controller is
        // walked through pause, stop and destroy by hand.
        c.pause().stop().destroy();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a.webView).wasDestroyCalled();
            }
        });
    }
}
