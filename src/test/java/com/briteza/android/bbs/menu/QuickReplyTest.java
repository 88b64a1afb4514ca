/*
 * Exercises the main screen's quick-reply bar under Robolectric and checks results in the
 * in-memory store that the forumstub server answers from. Each test starts the main activity,
 * opens the bar from a home-list row and works the bar's widgets. It then checks posts and threads
 * in the store, toasts and view visibility. row scrolls the list so the wanted row has a child
 * view, and openBar uses row and sets the shared edit field, so openBar must run before a test
 * touches edit. posts and lastPost read the store's posts collection to see what a send produced.
 */
package com.briteza.android.bbs.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.sector.AtFriendActivity;
import com.briteza.android.bbs.sector.TuyaActivity;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.views.XListView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The quick-reply bar of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickReplyTest extends MainScreenTestBase {

    /**
     * Activity under test; each test sets it from start() before row or openBar run, since both
     * read it.
     */
    MainActivity a;
    /**
     * Reply field of the bar; reassigned by every openBar call, so it always belongs to the bar
     * last opened.
     */
    EditText edit;

    /** Row n of the home list, scrolled into view. */
    View row(final int n) {
        // The home fragment is page 0 of the main screen's pager.
        final HomeFragment home = (HomeFragment) MainScreenTest.pages(a).getItem(0);
        // Row n only exists once the adapter holds at least n + 1 items, so this waits for them
        // before scrolling.
        waitFor(() -> home.threadAdapter != null && home.threadAdapter.getCount() > n);
        XListView list = (XListView) home.getView().findViewById(R.id.hotpost_content);
        // Adapter positions count the list's header views first, so row n sits at the header count
        // plus n.
        list.setSelection(list.getHeaderViewsCount() + n);
        idle();
        // getChildAt indexes only the children on screen, so the adapter position is shifted by
        // the first visible one; with one header, n = 2 and first visible position 1, the child
        // index is 1 + 2 - 1 = 2.
        return list.getChildAt(list.getHeaderViewsCount() + n - list.getFirstVisiblePosition());
    }

    /** Opens the bar for row n's thread with the row's reply button; a tap on an open bar closes it first. */
    void openBar(int n) {
        View bar = AppState.getInstance().getMainLayout();
        View reply = row(n).findViewById(R.id.postcomment_layout);
        // The reply button toggles the bar, so if it is already open one click closes it and the
        // next one reopens it for this row.
        if (bar.getVisibility() == View.VISIBLE) {
            reply.performClick();
        }
        reply.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Looked up only after the bar is shown.
        edit = (EditText) a.findViewById(R.id.post_replay_edittext);
    }

    JsonObject lastPost() {
        // Keeps the last element of the list, the post appended most recently; with no posts at
        // all, last stays null and the call below throws.
        JsonElement last = null;
        for (JsonElement e : server.store.list("posts")) {
            last = e;
        }
        return last.getAsJsonObject();
    }

    int posts() {
        return server.store.list("posts").size();
    }

    @Test
    public void replyWithAPhotoUploadsThenPostsAndCountsTheComment() throws Exception {
        login();
        a = start();
        HomeFragment home = (HomeFragment) MainScreenTest.pages(a).getItem(0);
        // Waiting for the adapter to equal the store's thread count means the whole first load has
        // been bound.
        final int n = server.store.list("threads").size();
        waitFor(() -> home.threadAdapter != null && home.threadAdapter.getCount() == n);
        // another row was opened before; the reply's +1 still lands on the row replied from
        row(1).performClick();
        // Pops the thread-screen intent started by the row click, so the next
        // getNextStartedActivity returns the image picker.
        shadowOf(a).getNextStartedActivity();
        assertEquals("2", home.threadAdapter.getPost(2).tid);
        openBar(2);
        // NetworkUtils holds the bar's target thread; it must be row 2's thread, not row 1's that
        // was opened just before.
        assertEquals("2", NetworkUtils.getThreadId());

        a.findViewById(R.id.bt_add_menu).performClick();
        LinearLayout menu = (LinearLayout) a.findViewById(R.id.attch_panel_menu);
        assertEquals(View.VISIBLE, a.findViewById(R.id.attach_panel).getVisibility());
        // The tests use the four menu entries by index: 0 picks images, 1 toggles location, 2
        // starts the doodle screen, 3 starts the @friend picker.
        assertEquals(4, menu.getChildCount());
        menu.getChildAt(0).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageBrowserNew.class.getName(), picker.getComponent().getClassName());
        // The picker is asked for at most three images.
        assertEquals(3, picker.getIntExtra("maxCount", 0));
        ArrayList<Uri> picked = TestForum.pickImage(new File(app.getCacheDir(), "photo.png"));
        // Returns the picked image under "ImageBrowser.selectImage" with request code 100; the
        // grid of chosen images must then be visible.
        shadowOf(a).receiveResult(picker, 100, new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", picked));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_images_gridview).getVisibility());

        final int before = posts();
        edit.setText("快速回复一下");
        a.findViewById(R.id.post_replay_button).performClick();
        // Sending is asynchronous, so this waits for exactly one new post in the store and for the
        // field to be cleared.
        waitFor(() -> posts() == before + 1 && "".equals(edit.getText().toString()));
        JsonObject post = lastPost();
        assertEquals("2", post.get("tid").getAsString());
        assertEquals("10001", post.get("authorid").getAsString());
        String aid = post.getAsJsonArray("attachments").get(0).getAsString();
        // The message is the typed text, a newline, then an attach tag holding the uploaded
        // attachment's id, which must also be a key of the store's attachments map.
        assertTrue(post.get("message").getAsString().startsWith("快速回复一下\n[attach]" + aid + "[/attach]"));
        assertTrue(server.store.attachments.containsKey(aid));
        assertEquals("2", server.store.find("threads", "tid", "2").get("replies").getAsString());
        // score toast, row count +1, bar reset
        assertTrue(((TextView) ShadowToast.getLatestToast().getView()).getText().toString().contains("1"));
        assertEquals("2", home.threadAdapter.getPost(2).replies);
        assertEquals(View.GONE, a.findViewById(R.id.add_images_gridview).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.attach_panel).getVisibility());
        // the next reply has no image, so it carries no attachment
        app.getSharedPreferences("postParamLimit", 0).edit().putLong("replyPostIntervalLimit", -1).commit();
        openBar(2);
        edit.setText("再回复一次");
        a.findViewById(R.id.post_replay_button).performClick();
        waitFor(() -> posts() == before + 2);
        assertEquals(0, lastPost().getAsJsonArray("attachments").size());

        // recommending another user's thread from its row: once, and that row's count +1
        final int liked = Integer.parseInt(home.threadAdapter.getPost(0).recommendAdd);
        row(0).findViewById(R.id.postexellent_layout).performClick();
        // Waits for exactly liked + 1 in the adapter item, then checks that the row's count view
        // shows the same value.
        waitFor(() -> String.valueOf(liked + 1).equals(home.threadAdapter.getPost(0).recommendAdd));
        assertEquals(String.valueOf(liked + 1), text(row(0), R.id.postexellent));
    }

    @Test
    public void sendChecksLoginLengthAndFloodAndShowsServerErrors() {
        a = start();
        // Still signed out: the reply button only toasts the not-logged-in text and the bar stays
        // hidden.
        row(2).findViewById(R.id.postcomment_layout).performClick();
        assertEquals(a.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, AppState.getInstance().getMainLayout().getVisibility());
        login();
        openBar(2);
        // signed out while the bar is open
        app.getSharedPreferences("mycookie", 0).edit().clear().commit();
        // Clears earlier toasts so the next assertion can only match a toast raised by this send.
        ShadowToast.reset();
        edit.setText("回复内容足够长");
        View send = a.findViewById(R.id.post_replay_button);
        send.performClick();
        assertEquals(a.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());

        login();
        // With a minimum length of 30, a one-character reply is refused with the content-length
        // toast and nothing is sent.
        app.getSharedPreferences("postParamLimit", 0).edit().putInt("replyPostLengthMin", 30).commit();
        edit.setText("短");
        send.performClick();
        assertEquals(a.getString(R.string.coolyou_reply_content_null, 10, 30), ShadowToast.getTextOfLatestToast());
        // With the minimum back at 0, an empty field still gets its own empty-content toast.
        app.getSharedPreferences("postParamLimit", 0).edit().putInt("replyPostLengthMin", 0).commit();
        edit.setText("");
        send.performClick();
        assertEquals(a.getString(R.string.coolyou_letter_send_content_null), ShadowToast.getTextOfLatestToast());

        // row 0's thread was deleted since the list loaded
        HomeFragment home = (HomeFragment) MainScreenTest.pages(a).getItem(0);
        // Deletes row 0's thread from the store after the list loaded, so the server refuses the
        // reply and its error text appears as a toast.
        server.store.list("threads").remove(server.store.find("threads", "tid", home.threadAdapter.getPost(0).tid));
        openBar(0);
        edit.setText("回复不存在的帖子");
        send.performClick();
        waitFor(() -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", edit.getText().toString());

        // This test never relaxed the reply interval, so a send right after the previous one is
        // refused locally; idle then shows no post reached the store.
        final int before = posts();
        openBar(2);
        edit.setText("马上又回复");
        send.performClick();
        assertEquals(a.getString(R.string.coolyou_replay_limit), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(before, posts());
    }

    @Test
    public void barSitsAtTheBottomAtItsOwnHeight() {
        login();
        a = start();
        openBar(2);
        idle();
        View bar = a.findViewById(R.id.quickpost_replay);
        // The parent's height stands for the screen height; the bar's bottom must equal it and its
        // height stay below a quarter of it.
        int screen = ((View) bar.getParent()).getHeight();
        assertEquals(screen, bar.getBottom());
        assertTrue(bar.getHeight() < screen / 4);
    }

    @Test
    public void facesAtFriendDoodleAndLocationPanels() throws InterruptedException {
        login();
        a = start();
        openBar(2);
        View faces = a.findViewById(R.id.attach_panel_content_face);
        // The expression button toggles the face panel, which shows four page dots; a second click
        // hides it.
        a.findViewById(R.id.bt_add_expression).performClick();
        assertEquals(View.VISIBLE, faces.getVisibility());
        assertEquals(4, ((LinearLayout) a.findViewById(R.id.face_view_dot_linear)).getChildCount());
        a.findViewById(R.id.bt_add_expression).performClick();
        assertEquals(View.GONE, faces.getVisibility());

        LinearLayout menu = (LinearLayout) a.findViewById(R.id.attch_panel_menu);
        edit.setText("你好");
        // Puts the cursor after the two characters, where the @name returned by the @friend picker
        // with request code 20 is inserted.
        edit.setSelection(2);
        menu.getChildAt(3).performClick();
        Intent at = shadowOf(a).getNextStartedActivity();
        assertEquals(AtFriendActivity.class.getName(), at.getComponent().getClassName());
        shadowOf(a).receiveResult(at, 20, new Intent().putExtra("name", "@版主小王 "));
        assertEquals("你好@版主小王 ", edit.getText().toString());

        menu.getChildAt(2).performClick();
        assertEquals(TuyaActivity.class.getName(), nextStarted(a));

        // Location permissions and a fixed position are set before entry 1 is clicked; the address
        // view then shows the raw coordinates, and a second click hides and clears it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestForum.setLocation(app, 22.5431, 114.0579);
        menu.getChildAt(1).performClick();
        final TextView address = (TextView) a.findViewById(R.id.address_text);
        waitFor(() -> a.findViewById(R.id.location_address).getVisibility() == View.VISIBLE);
        assertEquals("22.5431,114.0579", address.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.location_searching).getVisibility());
        menu.getChildAt(1).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.location_address).getVisibility());
        assertEquals("", address.getText().toString());
        // Destroying the screen quits the location thread's looper, so the thread ends.
        TestForum.assertDestroyEndsLooper(controller, a.locationLooper);
    }
}
