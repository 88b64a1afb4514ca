/*
 * Drives the compose screen through Robolectric against a stub forum store and checks what ends up
 * in that store, the draft database, shared preferences and toasts. Each test opens the screen
 * through the open helper with an intent that selects one entry mode: board extras, editing, a
 * reopened draft, a share from another app, or an app id. The send helper sets the title and body,
 * then taps the title bar's right icon. Posting and uploading finish in the background after the
 * screen closes, so results are polled with TestForum.waitFor instead of being read at once. The
 * thread and firstPost helpers then look up the posted data in the store.
 */
package com.briteza.android.bbs.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.content.ContentList;
import com.briteza.android.bbs.content.ImageContent;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.post.PostInfo;
import com.briteza.android.bbs.sector.AtFriendActivity;
import com.briteza.android.bbs.views.TitleBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

/** Compose screen (new thread, edit and drafts, share into the app) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class SendPostActivityTest extends TestForum.Case {

    /**
     * Holds the controller of the screen opened most recently; each call to open replaces it, and
     * the location test uses it to destroy that screen.
     */
    private ActivityController<SendPostActivity> controller;

    /**
     * setup() runs create, start and resume. The helper then waits until blockNames is filled,
     * because the board passed in the intent is only applied once that list exists.
     */
    private SendPostActivity open(Intent intent) {
        intent.setClass(app, SendPostActivity.class);
        controller = Robolectric.buildActivity(SendPostActivity.class, intent).setup();
        SendPostActivity a = controller.get();
        TestForum.waitFor(() -> a.blockNames != null); // the intent's board is taken once the board list is in
        return a;
    }

    /**
     * Marks the intent as coming from the compose entry and names the board (fid) and category
     * (typeid) to preselect.
     */
    private static Intent board(String fid, String typeid) {
        return new Intent().putExtra("is_come_from_sendpost", "yes").putExtra("coolfans_block_id", fid)
                .putExtra("coolfans_subblock_sort_id", typeid);
    }

    /**
     * Tapping the right title icon runs the screen's send checks, so any refusal shows up as the
     * latest toast.
     */
    private void send(SendPostActivity a, String title, String content) {
        a.titleEdit.setText(title);
        a.contentEdit.setText(content);
        ((TitleBar) a.findViewById(R.id.title_bar)).getRightTitleIcon().performClick();
    }

    /**
     * Linear scan of the stored threads; the first subject match wins, and null means the thread
     * is not stored yet, which the polling callers rely on.
     */
    private JsonObject thread(String subject) {
        for (JsonElement e : store.list("threads")) {
            if (subject.equals(Store.str(e.getAsJsonObject(), "subject"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A thread's opening post is the one with the same tid and first equal to "1"; returns null
     * when none exists.
     */
    private String firstPost(String tid) {
        for (JsonElement e : store.list("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (tid.equals(Store.str(p, "tid")) && "1".equals(Store.str(p, "first"))) {
                return Store.str(p, "message");
            }
        }
        return null;
    }

    /**
     * String.valueOf turns "no toast yet" into the text "null", so the poll keeps waiting instead
     * of throwing.
     */
    private static void waitToast(final String text) {
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text);
            }
        });
    }

    /**
     * Counts the saved drafts as the rows of the postcontent table; the cursor is closed so
     * repeated calls do not leak it.
     */
    private int drafts() {
        Cursor c = MainActivity.dbHelper.getReadableDatabase().rawQuery("select * from postcontent", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** An image picked, title and text typed, send: the upload goes first, the thread then shows in its board. */
    @Test
    public void newThreadUploadsImageThenPostsToChosenBoard() throws Exception {
        // Logging in first lets the send pass its login check.
        TestForum.login(app);
        final SendPostActivity a = open(board("2", "2"));
        ArrayList<Uri> picked = TestForum.pickImage(new File(app.getExternalCacheDir(), "pick.png"));
        a.findViewById(R.id.photo).performClick();
        // Feeds the picker's answer back under request code 100, with the chosen URIs in the list
        // extra the screen reads.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 100,
                new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", picked));
        assertEquals(1, a.selectedImageUris.size());

        send(a, "新帖标题", "这是新帖的正文内容，足够长");
        // The screen finishes as soon as the send is accepted, before the upload and post are
        // done, which is why the thread is polled for below.
        assertTrue(a.isFinishing());
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return thread("新帖标题") != null;
            }
        });
        waitToast("发帖成功");
        JsonObject t = thread("新帖标题");
        assertEquals("2", Store.str(t, "fid"));
        assertEquals("2", Store.str(t, "typeid"));
        // (?s) lets the pattern span the newline: the body is followed by a newline and an
        // [attach] tag holding the uploaded image's numeric id.
        assertTrue(firstPost(Store.str(t, "tid")).matches("(?s)这是新帖的正文内容，足够长\\n\\[attach\\]\\d+\\[/attach\\]"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("经验"));
        // Recording the send time is what arms the interval check tested in the next test.
        assertTrue(app.getSharedPreferences("postParamLimit", 0).getLong("lastSendPostTime", 0) > 0);
    }

    /** The checks before sending, in order: interval, login, body length, title length; an empty title comes from the body. */
    @Test
    public void sendChecksRefuseAndEmptyTitleComesFromBody() {
        // Not logged in yet, so the login refusal must come before any length check.
        SendPostActivity a = open(board("2", "1"));
        send(a, "标题", "足够长的正文内容啊啊");
        assertEquals(app.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());

        TestForum.login(app);
        send(a, "标题", "短");
        // A one-character body fails the body check, whose message is formatted with 3 and 10.
        assertEquals(app.getString(R.string.coolyou_sendpost_null, 3, 10), ShadowToast.getTextOfLatestToast());
        StringBuilder longTitle = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longTitle.append('长');
        }
        // A body of the right length with a 100-character title reaches the title check.
        send(a, longTitle.toString(), "足够长的正文内容啊啊");
        assertEquals(app.getString(R.string.coolyou_sendpost_title_length), ShadowToast.getTextOfLatestToast());
        // Refused sends keep the screen open with the text intact.
        assertFalse(a.isFinishing());

        send(a, "", "Hello世界 and more text");
        // An empty title is built from the body with its spaces removed, e.g. "Hello世界 and more
        // text" becomes "Hello世界andmoretext".
        assertEquals("Hello世界andmoretext", a.titleEdit.getText().toString());
        assertTrue(a.isFinishing());

        // commit() writes synchronously, so the new screen below sees a last send time of now and
        // the interval check refuses.
        app.getSharedPreferences("postParamLimit", 0).edit().putLong("lastSendPostTime", System.currentTimeMillis()).commit();
        SendPostActivity b = open(board("2", "1"));
        send(b, "标题", "足够长的正文内容啊啊");
        String tips = app.getString(R.string.coolyou_letter_send_content_time_limit_tips, 15);
        // Only the text before the placeholder's "15" is compared, so the number shown in the real
        // toast may differ.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(tips.substring(0, tips.indexOf("15"))));
        assertFalse(b.isFinishing());
    }

    /** A new thread on the board the screen starts with (fid 1128, category 424) is stored there. */
    @Test
    public void defaultBoardNewThreadIsStored() {
        TestForum.login(app);
        // An empty intent leaves the screen on its starting board.
        send(open(new Intent()), "默认版块", "默认版块的正文内容呀");
        TestForum.waitFor(() -> thread("默认版块") != null);
        assertEquals("1128", Store.str(thread("默认版块"), "fid"));
        assertEquals("424", Store.str(thread("默认版块"), "typeid"));
    }

    /** A send the forum refuses (no such board) keeps the text as a draft, with the drafts badge. */
    @Test
    public void refusedSendIsSavedAsDraft() {
        TestForum.login(app);
        // The stub forum has no board 9, so the send is refused.
        SendPostActivity a = open(board("9", "1"));
        send(a, "草稿标题", "被拒绝的正文内容呀呀");
        waitToast("草稿");
        assertEquals(1, drafts());
        assertTrue(app.getSharedPreferences("myinfo", 0).getBoolean("showDraftBadge", false));
        // The draft toast wraps the title in typographic quotes U+201C and U+201D.
        assertEquals(app.getString(R.string.coolyou_save_postinfo, "\u201c草稿标题\u201d"), ShadowToast.getTextOfLatestToast());
    }

    /** Editing one's own thread rebuilds it as text blocks and sends them as segments. */
    @Test
    public void editOwnPostReplacesFirstPost() {
        TestForum.login(app);
        // A thread (tid 77) and its first post are put straight into the store; the asserts later
        // read t and p themselves, so they pass only if the edit updates these same objects.
        JsonObject t = new JsonObject();
        t.addProperty("tid", "77");
        t.addProperty("fid", "2");
        t.addProperty("subject", "旧标题");
        t.addProperty("authorid", "10001");
        store.list("threads").add(t);
        JsonObject p = new JsonObject();
        p.addProperty("tid", "77");
        p.addProperty("first", "1");
        p.addProperty("message", "旧内容");
        store.list("posts").add(p);

        PostInfo info = new PostInfo();
        info.subject = "旧标题";
        info.contents = new ContentList();
        // The thread screen's parser (PostDetailData) gives text as ImageContent, as all readers take it.
        ImageContent text = new ImageContent();
        text.setDisplayText("旧内容");
        info.contents.addItem(text);
        // Passing editcontent together with a tid puts the screen into edit mode for that thread.
        SendPostActivity a = open(new Intent().putExtra("editcontent", info).putExtra("tid", "77").putExtra("pagenum", 1));
        // Adding images is hidden while editing.
        assertEquals(View.GONE, a.findViewById(R.id.photo).getVisibility());
        // Each content block becomes one child view; the single text block gives one EditText, and
        // its text is what gets sent.
        assertEquals(1, a.childViews.size());
        ((android.widget.EditText) a.childViews.get(0)).setText("改过的内容足够长了");
        a.titleEdit.setText("新标题");
        ((TitleBar) a.findViewById(R.id.title_bar)).getRightTitleIcon().performClick();
        waitToast("编辑成功");
        assertEquals("新标题", Store.str(t, "subject"));
        assertEquals("改过的内容足够长了", Store.str(p, "message"));
        // A successful edit leaves no draft behind.
        assertEquals(0, drafts());
    }

    /** A draft reopened from My drafts fills title, text, location and its images. */
    @Test
    public void draftReopensWithItsImages() {
        // piclist is a list written as bracketed, comma-separated URIs; the screen parses it back
        // into two URIs.
        SendPostActivity a = open(new Intent().putExtra("key", "3").putExtra("title", "草稿")
                .putExtra("content", "草稿正文").putExtra("postfid", "3").putExtra("posttypeid", "3")
                .putExtra("pos", "深圳").putExtra("piclist", "[file:///sdcard/a.jpg, file:///sdcard/b.jpg]"));
        assertEquals("草稿", a.titleEdit.getText().toString());
        assertEquals("草稿正文", a.contentEdit.getText().toString());
        assertEquals("深圳", ((android.widget.TextView) a.findViewById(R.id.address_text)).getText().toString());
        assertEquals("3", a.forumId);
        assertEquals(2, a.selectedImageUris.size());
        // Parsed entries keep their file scheme rather than becoming bare paths.
        assertEquals("file", a.selectedImageUris.get(1).getScheme());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_images_gridview).getVisibility());
    }

    /** Text and images shared from another app fill the screen; files of the app itself are refused. */
    @Test
    public void sharedTextAndImagesFillCompose() throws Exception {
        // A text/plain share maps EXTRA_SUBJECT to the title and EXTRA_TEXT to the body.
        SendPostActivity a = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "分享标题").putExtra(Intent.EXTRA_TEXT, "分享的正文"));
        assertEquals("分享标题", a.titleEdit.getText().toString());
        assertEquals("分享的正文", a.contentEdit.getText().toString());

        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.parse("file:///sdcard/DCIM/x.jpg"));
        // A file under the app's own data directory is dropped, so of these two URIs only the
        // first one is kept.
        uris.add(Uri.fromFile(new File(app.getApplicationInfo().dataDir, "shared_prefs/myinfo.xml")));
        SendPostActivity b = open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        assertEquals(1, b.selectedImageUris.size());
        assertEquals("/sdcard/DCIM/x.jpg", b.selectedImageUris.get(0).getPath());
    }

    /** Board picking: the picker lists the forum's boards; its answer sets the board and its first category. */
    @Test
    public void boardPickedFromListSetsFidAndType() {
        final SendPostActivity a = open(new Intent());
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The stub forum lists three boards; picking needs the whole list loaded first.
                return a.blockNames != null && a.blockNames.size() == 3;
            }
        });
        a.findViewById(R.id.block_choose).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SelecteBlockAndClassifyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getStringArrayListExtra("BlockNameList").size());
        // Result code 3 with position 1 selects the second board, which sets fid 3 and its first
        // category 3 and shows its name.
        shadowOf(a).receiveResult(started, 3, new Intent().putExtra("blockNameBack", 1));
        assertEquals("3", a.forumId);
        assertEquals("3", a.typeId);
        assertEquals("手机玩机", ((android.widget.TextView) a.findViewById(R.id.blockname)).getText().toString());
        // Back from the picker without a choice changes nothing.
        shadowOf(a).receiveResult(started, 3, new Intent().putExtra("blockNameBack", -1));
        assertEquals("3", a.forumId);
    }

    /** The board picker: a tapped row, or Back, returns result code 3 with the position. */
    @Test
    public void pickerReturnsTappedOrCurrentPosition() {
        ArrayList<String> names = new ArrayList<String>();
        names.add("综合讨论");
        names.add("手机玩机");
        Intent intent = new Intent(app, SelecteBlockAndClassifyActivity.class).putExtra("flag", 1)
                .putStringArrayListExtra("BlockNameList", names).putExtra("position", 0);
        SelecteBlockAndClassifyActivity p = Robolectric.buildActivity(SelecteBlockAndClassifyActivity.class, intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) p.findViewById(R.id.selectd_list);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1 finishes the picker and returns that position.
        list.performItemClick(null, 1, 0);
        assertTrue(p.isFinishing());
        assertEquals(3, shadowOf(p).getResultCode());
        assertEquals(1, shadowOf(p).getResultIntent().getIntExtra("blockNameBack", -1));

        SelecteBlockAndClassifyActivity q = Robolectric.buildActivity(SelecteBlockAndClassifyActivity.class, intent).setup().get();
        // Back returns the position the picker was opened with (0) rather than -1.
        q.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(3, shadowOf(q).getResultCode());
        assertEquals(0, shadowOf(q).getResultIntent().getIntExtra("blockNameBack", -1));
    }

    /** Posting about an app: the forum suggests the board and category. */
    @Test
    public void appIdGetsSuggestedBoard() {
        // The board suggestion for an app id arrives asynchronously, hence the wait on forumId.
        final SendPostActivity a = open(new Intent().putExtra("appID", "com.example.game"));
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(a.forumId);
            }
        });
        assertEquals("2", a.typeId);
    }

    /** Faces, @friend, the picker's limit of nine images, location. */
    @Test
    public void toolbarFacesFriendsImagesAndLocation() throws InterruptedException {
        SendPostActivity a = open(board("2", "1"));
        a.findViewById(R.id.face).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.post_face).getVisibility());

        a.contentEdit.setText("你好");
        // With the caret at the end of the two characters, the chosen name is inserted after them.
        a.contentEdit.setSelection(2);
        a.findViewById(R.id.at_friend).performClick();
        Intent friends = shadowOf(a).getNextStartedActivity();
        assertEquals(AtFriendActivity.class.getName(), friends.getComponent().getClassName());
        // Request code 20 carries the friend picker's answer, already formatted with @ and a
        // trailing space.
        shadowOf(a).receiveResult(friends, 20, new Intent().putExtra("name", "@版主 "));
        assertEquals("你好@版主 ", a.contentEdit.getText().toString());

        a.findViewById(R.id.photo).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageBrowserNew.class.getName(), picker.getComponent().getClassName());
        // addphoto reports how many images are already chosen, zero at this point.
        assertEquals(0, picker.getIntExtra("addphoto", -1));
        ArrayList<Uri> nine = new ArrayList<Uri>();
        for (int i = 0; i < 9; i++) {
            nine.add(Uri.parse("file:///sdcard/p" + i + ".jpg"));
        }
        shadowOf(a).receiveResult(picker, 100, new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", nine));
        a.findViewById(R.id.photo).performClick();
        // With nine images chosen, a tap starts no picker and only shows a toast.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(app.getString(R.string.coolyou_nomore_selected_image), ShadowToast.getTextOfLatestToast());

        // With the stub location set, the address text shows latitude and longitude to four
        // decimals, as in "22.5000,113.9000".
        TestForum.setLocation(app, 22.5, 113.9);
        a.findViewById(R.id.location).performClick();
        final View address = a.findViewById(R.id.location_address);
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return address.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("22.5000,113.9000", ((android.widget.TextView) a.findViewById(R.id.address_text)).getText().toString());
        // A second tap clears it again.
        a.findViewById(R.id.location).performClick();
        // The second tap hides the address row and empties its text.
        assertEquals(View.GONE, address.getVisibility());
        assertEquals("", ((android.widget.TextView) a.findViewById(R.id.address_text)).getText().toString());
        // Destroying the screen quits the location thread's looper, so the thread ends.
        TestForum.assertDestroyEndsLooper(controller, a.locationLooper);
    }
}
