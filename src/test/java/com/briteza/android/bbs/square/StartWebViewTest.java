/*
 * Robolectric tests drive the thread web screen through its WebView clients, its key listener, its
 * buttons and its activity results, then check the state fields the screen exposes: spinner, reply
 * bar, attachment panels, picked images and location layout. Each test builds the screen with
 * open, which keeps the controller for later lifecycle steps. The shadow returned by web reports
 * the loaded URLs, the back and reload counts, and the download listener. Where work finishes
 * later, such as a login, a reply, a location lookup or a download, the test polls with
 * TestForum.waitFor until the expected toast, state or request count appears.
 */
package com.briteza.android.bbs.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.utils.AppUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import forumstub.Store;

/** Thread web view (page load, history, login from the page, reply bar, downloads). */
@RunWith(RobolectricTestRunner.class)
public class StartWebViewTest extends TestForum.Case {

    /**
     * The query carries tid=20, which pageLoadsWithProgress expects the screen to read back when
     * it is opened with no tid extra.
     */
    private static final String PAGE = "http://bbs.phoneforum.example/forum.php?mod=viewthread&tid=20";

    /**
     * Kept from the last open so the location test can destroy the same activity whose looper it
     * checks.
     */
    private ActivityController<StartWebView> controller;

    private StartWebView open(String url, String tid) {
        // Forum id "3" and the block name are fixed; only the link and thread id vary per test,
        // and a null tid makes the screen parse it from the link.
        Intent intent = new Intent(app, StartWebView.class).putExtra("urladdress", url).putExtra("tid", tid)
                .putExtra("fid", "3").putExtra("blockname", "投票");
        // setup() takes the activity through create, start and resume, so the WebView has already
        // been handed the URL when open returns.
        controller = Robolectric.buildActivity(StartWebView.class, intent).setup();
        return controller.get();
    }

    private static ShadowWebView web(StartWebView a) {
        return shadowOf(a.webView);
    }

    /** Back pressed on the page: the key listener the screen set on its WebView (Robolectric's WebView does not dispatch keys to it). */
    private static boolean back(StartWebView a) {
        try {
            // Two private fields are read: View's listener holder, then its key listener; a
            // renamed field makes the lookup throw and the test fails with AssertionError instead
            // of passing silently.
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(a.webView);
            java.lang.reflect.Field key = listeners.getClass().getDeclaredField("mOnKeyListener");
            key.setAccessible(true);
            // The listener's return value is its consumed flag: true when it stepped back in
            // history, false when there was nothing to go back to.
            return ((View.OnKeyListener) key.get(listeners)).onKey(a.webView, KeyEvent.KEYCODE_BACK,
                    new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page loads with the spinner until it is under way; its thread id is read from the link. */
    @Test
    public void pageLoadsWithProgress() {
        StartWebView a = open(PAGE, null);
        assertEquals(PAGE, web(a).getLastLoadedUrl());
        assertTrue(a.isReplyEnabled);
        // Starting the page shows the spinner and fills tid from the link's tid=20.
        a.webView.getWebViewClient().onPageStarted(a.webView, PAGE, null);
        assertEquals(View.VISIBLE, a.loadingProgress.getVisibility());
        assertEquals("20", a.tid);
        // Progress of 60 is already enough to hide the spinner, well before the page finishes.
        a.webView.getWebChromeClient().onProgressChanged(a.webView, 60);
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
        a.webView.getWebViewClient().onPageFinished(a.webView, PAGE);
        // The reply flag that was true right after loading is cleared once the page reports
        // finished.
        assertFalse(a.isReplyEnabled);
        // The page watchdog's message (a page not finished in 10 s) hides the spinner and says so.
        a.loadingProgress.setVisibility(View.VISIBLE);
        a.uiHandler.sendEmptyMessage(10001);
        // The handler message is only processed when the main looper runs, so the checks after it
        // depend on this idle.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.loadingProgress.getVisibility());
        assertEquals(app.getString(R.string.coolyou_network_connect_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Back walks the page history; a reply-form link hides the reply bar until back. */
    @Test
    public void backGoesThroughHistoryAndRestoresReplyBar() {
        StartWebView a = open(PAGE, "20");
        String form = "http://bbs.phoneforum.example/forum.php?mod=post&action=reply&tid=20";
        // True means the screen handles the link itself; it loads the reply form into the same
        // view and hides the bottom bar while the form is shown.
        assertTrue(a.webView.getWebViewClient().shouldOverrideUrlLoading(a.webView, form));
        assertEquals(form, web(a).getLastLoadedUrl());
        assertEquals(View.GONE, a.bottomLayout.getVisibility());
        // The shadow keeps no real history, so canGoBack is set by hand; one back press must call
        // goBack once and bring the bottom bar back.
        web(a).setCanGoBack(true);
        assertTrue(back(a));
        assertEquals(1, web(a).getGoBackInvocations());
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        web(a).setCanGoBack(false);
        // With no history, back is not consumed, and the screen clears the WebView cache on the
        // way out.
        assertFalse(back(a));
        assertTrue(web(a).wasClearCacheCalled());
    }

    /** The page's login link runs the app's login, then the page is loaded again. */
    @Test
    public void loginFromPageReloadsIt() {
        final StartWebView a = open(PAGE, "20");
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_login_tips).getVisibility());
        // This link is intercepted rather than loaded: after login the last loaded URL is PAGE
        // again, not the login link.
        a.webView.getWebViewClient().shouldOverrideUrlLoading(a.webView,
                "http://bbs.phoneforum.example/ZalreLorLoginActivity");
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppUtils.isLoggedIn(app) && a.findViewById(R.id.content_login_tips).getVisibility() == View.GONE;
            }
        });
        assertEquals(PAGE, web(a).getLastLoadedUrl());
    }

    /** The reply bar: refused when logged out, sent to the thread when logged in, then a second one too soon is refused. */
    @Test
    public void replyBarSendsReplyToThread() {
        // The thread-3 link is paired with tid "3", and the stored post must carry that tid.
        final StartWebView a = open("http://bbs.phoneforum.example/thread-3-1-1.html", "3");
        EditText input = (EditText) a.findViewById(R.id.post_replay_edittext);
        input.setText("来自网页的回复");
        a.findViewById(R.id.post_replay_button).performClick();
        // While logged out the click only shows a toast, so no post for this text is expected yet.
        assertEquals(app.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());

        TestForum.login(app);
        // Opening the face panel first shows that sending also closes it.
        a.findViewById(R.id.bt_add_expression).performClick();
        assertEquals(View.VISIBLE, a.attachPanelFace.getVisibility());
        a.findViewById(R.id.post_replay_button).performClick();
        assertEquals(View.GONE, a.attachPanelFace.getVisibility());
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "回复成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        boolean found = false;
        for (JsonElement e : store.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            // OR-ing over every stored post means any single matching post passes, whatever else
            // the store holds.
            found |= "3".equals(Store.str(p, "tid")) && "来自网页的回复".equals(Store.str(p, "message"));
        }
        assertTrue(found);
        // A successful send empties the input, reloads the page exactly once and leaves the reply
        // button visible.
        assertEquals("", input.getText().toString());
        assertEquals(1, web(a).getReloadInvocations());
        assertEquals(View.VISIBLE, a.replyButton.getVisibility());

        input.setText("又一条");
        // An immediate second send is refused with the limit toast, before anything else happens.
        a.findViewById(R.id.post_replay_button).performClick();
        assertEquals(app.getString(R.string.coolyou_replay_limit), ShadowToast.getTextOfLatestToast());
    }

    /** Attach menu: up to three images from the picker, shown in the bar's grid. */
    @Test
    public void attachMenuPicksAtMostThreeImages() throws InterruptedException {
        StartWebView a = open(PAGE, "20");
        a.findViewById(R.id.bt_add_menu).performClick();
        assertEquals(View.VISIBLE, a.attachPanel.getVisibility());
        // The attach panel's entries are looked up by ids 0 and 1: the first opens the image
        // picker, the second toggles location.
        a.findViewById(0).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageBrowserNew.class.getName(), picker.getComponent().getClassName());
        assertEquals(3, picker.getIntExtra("maxCount", 0));
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Four images are returned although maxCount was 3; the screen keeps only three.
        for (int i = 0; i < 4; i++) {
            uris.add(Uri.parse("file:///sdcard/r" + i + ".jpg"));
        }
        // The selection travels under the "ImageBrowser.selectImage" extra with result code 100.
        shadowOf(a).receiveResult(picker, 100, new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", uris));
        assertEquals(3, a.selectedImages.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_images_gridview).getVisibility());
        // With three images already held, the picker entry shows the too-many toast.
        a.findViewById(0).performClick();
        assertEquals(app.getString(R.string.coolyou_upload_image_too_more), ShadowToast.getTextOfLatestToast());

        // Location: the address goes under the input; a second tap clears it.
        TestForum.setLocation(app, 22.5, 113.9);
        a.findViewById(1).performClick();
        final StartWebView s = a;
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return s.locationAddressLayout.getVisibility() == View.VISIBLE;
            }
        });
        // Coordinates 22.5 and 113.9 are written to four decimals, giving "22.5000,113.9000".
        assertEquals("22.5000,113.9000", a.addressText.getText().toString());
        a.findViewById(1).performClick();
        assertEquals(View.GONE, a.locationAddressLayout.getVisibility());
        // Destroying the screen quits the location thread's looper, so the thread ends.
        TestForum.assertDestroyEndsLooper(controller, a.locationLooper);
    }

    /** A file linked from the page goes to the download manager; without storage a dialog says so. */
    @Test
    public void downloadsGoToDownloadManager() {
        StartWebView a = open(PAGE, "20");
        // Downloads need mounted external storage; the removed case is tested below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        web(a).getDownloadListener().onDownloadStart("http://bbs.phoneforum.example/files/app.apk", "UA",
                "attachment; filename=app.apk", null, 100);
        assertEquals(app.getString(R.string.coolyou_start_loading), ShadowToast.getTextOfLatestToast());
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request can be handed to the download manager after the toast, so the test waits
        // until exactly one request is recorded.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(dm).getRequestCount() == 1;
            }
        });

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // This call passes no content disposition but a MIME type, unlike the first.
        web(a).getDownloadListener().onDownloadStart("http://bbs.phoneforum.example/files/b.zip", "UA", null, "application/zip", 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The count staying at 1 shows no request was made without storage.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }
}
