/*
 * Robolectric tests of replying on a thread screen against the stub server. PostScreen opens the
 * screen and reads its rows, lastPost reads the newest entry in the server's "posts" list, and
 * send types text and taps the reply button. Each test checks what reaches the server, what the
 * list shows afterwards, and the toasts and hints along the way. The checks test depends on order:
 * it starts logged out, then logs in, and changes the stored length limit between sends.
 */
package com.briteza.android.bbs.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.sector.AtFriendActivity;
import com.briteza.android.bbs.sector.TuyaActivity;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

@RunWith(RobolectricTestRunner.class)
public class ReplyTest extends TestForum.Case {

    /**
     * The newest post is the last element. On an empty list this throws.
     */
    private JsonObject lastPost() {
        com.google.gson.JsonArray posts = server.store.list("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /**
     * setText replaces any earlier text, so each send carries only this text.
     */
    private void send(PostFinalActivity a, String text) {
        a.replyEditText.setText(text);
        a.findViewById(R.id.post_replay_button).performClick();
    }

    /** A logged-in reply goes to the server, shows as the last floor, counts up and shows the credits. */
    @Test
    public void repliesToThread() {
        TestForum.login(PostScreen.app());
        final PostFinalActivity a = PostScreen.open("1");
        final int before = server.store.list("posts").size();
        int rows = a.adapter.getCount();
        // Tapping the reply area opens the reply bar, which send then uses.
        a.findViewById(R.id.reply_layout).performClick();
        assertEquals(View.VISIBLE, a.replyBar.getVisibility());
        send(a, "很好的帖子");
        // The reply is sent asynchronously, so the test waits for one more adapter row instead of
        // checking right after the click.
        TestForum.waitFor(() -> a.adapter.getCount() == rows + 1);
        assertEquals(before + 1, server.store.list("posts").size());
        assertEquals("10001", Store.str(lastPost(), "authorid"));
        // The check uses startsWith because the stored message may have more after the typed text.
        assertTrue(Store.str(lastPost(), "message").startsWith("很好的帖子"));
        View floor = PostScreen.row(a, rows);
        assertEquals("测试用户", PostScreen.text(floor, R.id.post_replay_username));
        assertTrue(PostScreen.allText(floor).contains("很好的帖子"));
        // The reply count shown on screen must match the thread's "replies" field on the server
        // after the reply.
        assertEquals(Store.str(server.store.find("threads", "tid", "1"), "replies"),
                PostScreen.text(a.getWindow().getDecorView(), R.id.relpy_num_text));
        // A successful send clears the input, and the latest toast shows the credits gained.
        assertEquals("", a.replyEditText.getText().toString());
        assertEquals("经验 +1  ", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** The checks before sending, in order: login, minimum length, at most 3 images, the flood interval. */
    @Test
    public void checksBeforeSending() {
        PostFinalActivity a = PostScreen.open("1");
        send(a, "很好的帖子");
        // Logged out, the login check fires first, before any length or image check.
        assertEquals(a.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());

        TestForum.login(PostScreen.app());
        // Raises the minimum reply length to 15 in the "postParamLimit" preferences, so the
        // one-character reply fails the length check. The expected message is formatted with 5 and
        // 15.
        a.getSharedPreferences("postParamLimit", 0).edit().putInt("replyPostLengthMin", 15).commit();
        send(a, "短");
        assertEquals(a.getString(R.string.coolyou_reply_content_null, 5, 15), ShadowToast.getTextOfLatestToast());
        // With the minimum set back to 0, empty text still gets its own toast.
        a.getSharedPreferences("postParamLimit", 0).edit().putInt("replyPostLengthMin", 0).commit();
        send(a, "");
        assertEquals(a.getString(R.string.coolyou_letter_send_content_null), ShadowToast.getTextOfLatestToast());

        // Four images is one more than the limit of 3.
        for (int i = 0; i < 4; i++) {
            a.imageUris.add(Uri.parse("file:///sdcard/p" + i + ".png"));
        }
        int before = server.store.list("posts").size();
        send(a, "很好的帖子，四张图");
        assertEquals(a.getString(R.string.coolyou_upload_image_too_more), ShadowToast.getTextOfLatestToast());
        a.imageUris.clear();
        send(a, "很好的帖子，再发一次");
        // After the images are cleared the send is stopped by the flood interval. No post was
        // added at any point in the sequence.
        assertEquals(a.getString(R.string.coolyou_replay_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store.list("posts").size());
    }

    /** The reply button of a floor aims the reply at it; a touch on the list ends floor mode. */
    @Test
    public void quoteRepliesToFloor() {
        TestForum.login(PostScreen.app());
        final PostFinalActivity a = PostScreen.open("1");
        final int rows = a.adapter.getCount();
        PostInfo target = a.adapter.posts.get(a.adapter.posts.size() - 1);
        // The reply button on the last floor makes that post the target. The test waits for
        // replyTarget to be set before checking the hint, which reads as the reply label, a colon,
        // and the author.
        PostScreen.row(a, rows - 1).findViewById(R.id.replay_button).performClick();
        TestForum.waitFor(() -> a.replyTarget != null);
        assertEquals(a.getString(R.string.coolyou_kupai_replay) + ":" + target.author, a.replyEditText.getHint().toString());
        int notices = server.store.list("notices").size();
        send(a, "同意楼上");
        TestForum.waitFor(() -> a.adapter.getCount() == rows + 1);
        // The stored reply points at the target through "replypid". A notice is added only when
        // the target post belongs to another user.
        assertEquals(target.pid, Store.str(lastPost(), "replypid"));
        if (!"10001".equals(target.authorId)) {
            assertEquals(notices + 1, server.store.list("notices").size());
        }

        // An ACTION_DOWN on the list leaves floor mode, so the hint goes back to the plain reply
        // hint and the bar is hidden.
        a.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(a.getString(R.string.coolyou_reply_back), a.replyEditText.getHint().toString());
        assertEquals(View.GONE, a.replyBar.getVisibility());
    }

    /** Picked images are uploaded first and their attach tags go into the reply, which shows them. */
    @Test
    public void uploadsImagesThenReplies() throws Exception {
        TestForum.login(PostScreen.app());
        final PostFinalActivity a = PostScreen.open("1");
        final int rows = a.adapter.getCount();
        ArrayList<Uri> picked = TestForum.pickImage(new File(a.getCacheDir(), "pick.png"));
        a.findViewById(R.id.bt_add_menu).performClick();
        // Menu child 0 is the photo picker. Its request is fed back with result code 100 and the
        // picked URIs under "ImageBrowser.selectImage", after which the image grid shows.
        a.attachMenuLayout.findViewById(0).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 100,
                new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", picked));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_images_gridview).getVisibility());
        send(a, "有图有真相");
        TestForum.waitFor(() -> a.adapter.getCount() == rows + 1);
        // The one picked image makes one attachment, and its id appears in the reply as an
        // [attach] tag.
        assertEquals(1, server.store.attachments.size());
        String id = server.store.attachments.keySet().iterator().next();
        assertTrue(Store.str(lastPost(), "message").contains("[attach]" + id + "[/attach]"));
        // The new floor holds at least two content parts, the text and the image.
        assertTrue(a.adapter.posts.get(a.adapter.posts.size() - 1).contents.size() >= 2);
    }

    /** The attach menu opens the pickers, a picked @friend goes in at the cursor, location fills the address, faces show. */
    @Test
    public void attachMenu() throws InterruptedException {
        TestForum.login(PostScreen.app());
        // Opened through the controller so the screen can be destroyed at the end.
        ActivityController<PostFinalActivity> controller = PostScreen.open(new Intent(PostScreen.app(), PostFinalActivity.class)
                .putExtra("tid", "1").putExtra("urladdress", "http://bbs.forum.example/thread-1-1-1.html"));
        final PostFinalActivity a = controller.get();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.bt_add_menu).performClick();
        assertEquals(View.VISIBLE, a.attachMenuLayout.getVisibility());
        a.attachMenuLayout.findViewById(0).performClick();
        ShadowActivity.IntentForResult photo = sa.getNextStartedActivityForResult();
        assertEquals(ImageBrowserNew.class.getName(), photo.intent.getComponent().getClassName());
        // The photo picker uses request code 2 and allows up to 3 images.
        assertEquals(2, photo.requestCode);
        assertEquals(3, photo.intent.getIntExtra("maxCount", 0));
        // Menu child 2 opens the drawing screen and child 3 opens the @friend picker.
        a.attachMenuLayout.findViewById(2).performClick();
        assertEquals(TuyaActivity.class.getName(), sa.getNextStartedActivityForResult().intent.getComponent().getClassName());
        a.attachMenuLayout.findViewById(3).performClick();
        ShadowActivity.IntentForResult at = sa.getNextStartedActivityForResult();
        assertEquals(AtFriendActivity.class.getName(), at.intent.getComponent().getClassName());
        a.replyEditText.setText("你好");
        // With the cursor after the two characters, the returned name (result code 20) goes in at
        // the cursor, so it ends up at the end of the text.
        a.replyEditText.setSelection(2);
        sa.receiveResult(at.intent, 20, new Intent().putExtra("name", "@版主小王 "));
        assertEquals("你好@版主小王 ", a.replyEditText.getText().toString());

        // With a location set, menu child 1 looks up an address. The test waits until the address
        // row shows with text and the searching row is hidden.
        TestForum.setLocation(a, 31.2304, 121.4737);
        a.attachMenuLayout.findViewById(1).performClick();
        TestForum.waitFor(() -> a.locationAddressLayout.getVisibility() == View.VISIBLE);
        assertTrue(a.addressText.getText().length() > 0);
        assertEquals(View.GONE, a.locationSearchingLayout.getVisibility());

        // The faces button shows the face panel with a non-empty adapter.
        a.findViewById(R.id.bt_add_expression).performClick();
        assertEquals(View.VISIBLE, a.facePanel.getVisibility());
        assertTrue(a.expressionAdapter.getCount() > 0);
        // Destroying the screen quits the location thread's looper, so the thread ends.
        TestForum.assertDestroyEndsLooper(controller, a.locationLooper);
    }
}
