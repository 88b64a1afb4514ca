/*
 * Robolectric tests of the thread screen's actions other than replying: favourite, recommend,
 * share and copy, the author, letter and edit screens, links in post HTML, and the login tip. Most
 * tests log in as 10001 and open thread "1", written by another user, or thread "2", the viewer's
 * own, through PostScreen. They then click views and check the server store, toasts, dialogs,
 * broadcasts and started intents. Some change shared state first, such as store rows or the static
 * board list, before opening the screen.
 */
package com.briteza.android.bbs.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.letter.LetterContentActivity;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.sector.BlockListManager;
import com.briteza.android.bbs.sector.SectorInfo;
import com.briteza.android.bbs.sector.SubBlockActivity;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.views.ShareDialog;
import com.briteza.android.bbs.views.TitleBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

@RunWith(RobolectricTestRunner.class)
public class ThreadActionsTest extends TestForum.Case {

    /**
     * True when the favorites list holds a row for user 10001 and this tid.
     */
    private boolean favorited(String tid) {
        for (com.google.gson.JsonElement e : server.store.list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if ("10001".equals(Store.str(f, "uid")) && tid.equals(Store.str(f, "tid"))) {
                return true;
            }
        }
        return false;
    }

    /** The favourite icon flips at once and the server adds, then removes, the thread. */
    @Test
    public void togglesFavourite() {
        TestForum.login(PostScreen.app());
        PostFinalActivity a = PostScreen.open("2");
        View collect = a.findViewById(R.id.collection_layout);
        // favoriteFlag changes on the click itself, before the server answers. The store change
        // and the toast arrive asynchronously, so they are waited for.
        collect.performClick();
        assertEquals(1, a.favoriteFlag);
        TestForum.waitFor(() -> favorited("2"));
        TestForum.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        collect.performClick();
        assertEquals(0, a.favoriteFlag);
        TestForum.waitFor(() -> !favorited("2"));
    }

    /** Leaving a thread opened from the favourites list unfavourited tells that list to drop its row. */
    @Test
    public void unfavouritedThreadLeavesFavouritesList() {
        TestForum.login(PostScreen.app());
        // "putPosition" 3 stands for the row in the favourites list the thread was opened from.
        // Thread 1 is expected to start out favourited.
        ActivityController<PostFinalActivity> c = PostScreen.open(new Intent(PostScreen.app(), PostFinalActivity.class)
                .putExtra("tid", "1").putExtra("putPosition", 3));
        assertEquals(1, c.get().favoriteFlag);
        c.get().findViewById(R.id.collection_layout).performClick();
        TestForum.waitFor(() -> !favorited("1"));
        // The broadcast is sent only when the screen is left. The loop keeps the last matching
        // broadcast, and if none was sent the null makes the next line fail.
        c.pause().stop().destroy();
        Intent sent = null;
        for (Intent i : shadowOf(PostScreen.app()).getBroadcastIntents()) {
            sent = "com.yulong.android.coolyou.canclecollect".equals(i.getAction()) ? i : sent;
        }
        assertEquals("com.yulong.android.coolyou.canclecollect", sent.getAction());
        assertEquals(3, sent.getIntExtra("putPosition", -1));
    }

    /** Recommend counts +1 once and reaches the server; one's own thread cannot be recommended. */
    @Test
    public void recommendsOnce() {
        TestForum.login(PostScreen.app());
        PostFinalActivity a = PostScreen.open("1");
        final JsonObject thread = server.store.find("threads", "tid", "1");
        // The recommend count is read as a long so the expected value is simply before + 1.
        final long before = Long.parseLong(Store.str(thread, "recommend_add"));
        View recommend = a.findViewById(R.id.excellent_layout);
        recommend.performClick();
        // The count goes up on screen at once. A second click leaves it unchanged and the server
        // keeps a single recommend row.
        assertEquals(String.valueOf(before + 1), a.excellentNumText.getText().toString());
        TestForum.waitFor(() -> Long.parseLong(Store.str(thread, "recommend_add")) == before + 1);
        recommend.performClick();
        assertEquals(String.valueOf(before + 1), a.excellentNumText.getText().toString());
        assertEquals(1, server.store.list("recommends").size());

        // Thread 2 is the viewer's own, so recommending it shows only the own-thread toast.
        PostFinalActivity own = PostScreen.open("2");
        own.findViewById(R.id.excellent_layout).performClick();
        assertEquals(own.getString(R.string.coolyou_collection_own), ShadowToast.getTextOfLatestToast());
    }

    /** A recommend the server refuses is taken back, so it may be tried again. */
    @Test
    public void refusedRecommendIsUndone() {
        TestForum.login(PostScreen.app());
        final PostFinalActivity a = PostScreen.open("1");
        String before = a.excellentNumText.getText().toString();
        // With thread 1 gone from the store the server refuses the recommend. The screen resets
        // recommendFlag to 0, shows the server's toast, and puts the count back.
        server.store.list("threads").remove(server.store.find("threads", "tid", "1"));
        a.findViewById(R.id.excellent_layout).performClick();
        TestForum.waitFor(() -> a.recommendFlag == 0);
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, a.excellentNumText.getText().toString());
    }

    /** Share opens the share dialog; a long press on a text copies it. */
    @Test
    public void sharesAndCopies() {
        PostFinalActivity a = PostScreen.open("1");
        a.findViewById(R.id.share_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // The text view is the first child of the first child of row 1's content layout. A long
        // press opens a dialog whose item 0 copies that text to the clipboard.
        TextView text = (TextView) ((LinearLayout) ((LinearLayout) PostScreen.row(a, 1).findViewById(R.id.content))
                .getChildAt(0)).getChildAt(0);
        text.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(0);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), cm.getText().toString());
        assertEquals(a.getString(R.string.coolyou_copy_toast), ShadowToast.getTextOfLatestToast());
    }

    /** Weibo without a saved token asks the client for one in this task, so its answer comes back. */
    @Test
    public void weiboShareAsksTheClientForAToken() {
        // Installs a fake weibo package with a launcher activity so the share dialog finds the
        // client. Position 2 of the old share grid is the weibo entry.
        android.content.pm.PackageInfo weibo = new android.content.pm.PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(PostScreen.app().getPackageManager()).installPackage(weibo);
        android.content.ComponentName main = new android.content.ComponentName("com.sina.weibo", "com.sina.weibo.Main");
        shadowOf(PostScreen.app().getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(PostScreen.app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        PostFinalActivity a = PostScreen.open("1");
        a.findViewById(R.id.share_layout).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        ((android.widget.GridView) dialog.findViewById(R.id.share_grid_old)).performItemClick(null, 2, 2);
        org.robolectric.shadows.ShadowActivity.IntentForResult auth = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(main, auth.intent.getComponent());
        // The token request is started for a result without FLAG_ACTIVITY_NEW_TASK, so it stays in
        // this task and its answer comes back to this screen.
        assertEquals(0, auth.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Author avatar, floor avatar, letter and edit buttons open their screens with the right extras. */
    @Test
    public void opensAuthorScreens() {
        TestForum.login(PostScreen.app());
        PostFinalActivity a = PostScreen.open("1");
        // Row 0 is the thread header, where the author avatar, letter and edit buttons live.
        View header = PostScreen.row(a, 0);
        header.findViewById(R.id.louzhu_head_layout).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(FansInfomationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("uid"));

        View floor = PostScreen.row(a, a.adapter.getCount() - 1);
        floor.findViewById(R.id.useriamge).performClick();
        assertEquals(a.adapter.posts.get(a.adapter.posts.size() - 1).authorId,
                shadowOf(a).getNextStartedActivity().getStringExtra("uid"));

        header.findViewById(R.id.send_letter).performClick();
        Intent letter = shadowOf(a).getNextStartedActivity();
        assertEquals(LetterContentActivity.class.getName(), letter.getComponent().getClassName());
        assertEquals("10002", letter.getStringExtra("CommUserID"));
        assertEquals("10001", letter.getStringExtra("myUserID"));

        // The edit button stays hidden on another user's thread.
        assertEquals(View.GONE, header.findViewById(R.id.contenedit).getVisibility());

        // One's own thread shows the edit button, which opens the compose screen with the post.
        PostFinalActivity own = PostScreen.open("2");
        View ownHeader = PostScreen.row(own, 0);
        assertEquals(View.GONE, ownHeader.findViewById(R.id.send_letter).getVisibility());
        ownHeader.findViewById(R.id.contenedit).performClick();
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(SendPostActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("tid"));
        // The edit intent carries the post itself as a serializable PostInfo under "editcontent".
        assertEquals("新手求助：怎么设置头像", ((PostInfo) edit.getSerializableExtra("editcontent")).subject);
    }

    /** Editing one's own thread from its screen (default picture setting) keeps its face code and its image. */
    @Test
    public void editKeepsFaceAndImage() {
        TestForum.login(PostScreen.app());
        // Post 4 is the post edited from thread 2's header. Its message gets a face code followed
        // directly by an [img] tag.
        JsonObject first = server.store.find("posts", "pid", "4");
        first.addProperty("message", "头像在哪里改{:11_245:}[img]http://bbs.forum.example/data/attachment/a.png[/img]");
        PostFinalActivity own = PostScreen.open("2");
        PostScreen.row(own, 0).findViewById(R.id.contenedit).performClick();
        SendPostActivity edit = Robolectric.buildActivity(SendPostActivity.class,
                shadowOf(own).getNextStartedActivity()).setup().get();
        ((TitleBar) edit.findViewById(R.id.title_bar)).getRightTitleIcon().performClick();
        TestForum.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the face code and the image are both kept, and a newline now separates
        // them.
        assertEquals("头像在哪里改{:11_245:}\n[img]http://bbs.forum.example/data/attachment/a.png[/img]",
                Store.str(first, "message"));
    }

    /** Links in post HTML open a thread, a profile, a listed board, or else the browser. */
    @Test
    public void followsLinksInPosts() {
        // Adds a floor to thread 2 with four [url] links: a thread, a profile, a listed board and
        // an unlisted board.
        JsonObject p = TestForum.row("pid", "8000",
                "tid", "2",
                "authorid", "10002",
                "first", "0",
                "dateline", "1765711000",
                "message", "[url=http://community.example/thread-1-1-1.html]帖子[/url] "
                        + "[url=http://community.example/space-uid-10002.html]主页[/url] "
                        + "[url=http://community.example/forum-3-1.html]版块[/url] "
                        + "[url=http://community.example/forum-9-1.html]别处[/url]");
        server.store.list("posts").add(p);
        SectorInfo sector = new SectorInfo();
        ForumInfo forum = new ForumInfo();
        forum.id = "3";
        forum.name3 = "手机玩机";
        sector.forums.add(forum);
        // blockList is static and shared across tests, so it is cleared first. Then only forum 3
        // is listed, which makes the forum-9 link fall through to the browser.
        BlockListManager.blockList.clear();
        BlockListManager.blockList.add(sector);

        PostFinalActivity a = PostScreen.open("2");
        View floor = PostScreen.row(a, a.adapter.getCount() - 1);
        TextView text = (TextView) ((LinearLayout) ((LinearLayout) floor.findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The four spans are expected in message order, which is what the indexes below assume.
        assertEquals(4, links.length);
        // The application's shadow is used because these spans start activities through the
        // application rather than this screen's shadow.
        ShadowApplication app = shadowOf(PostScreen.app());
        links[0].onClick(text);
        Intent thread = app.getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("1", thread.getStringExtra("tid"));
        links[1].onClick(text);
        assertEquals("10002", app.getNextStartedActivity().getStringExtra("uid"));
        links[2].onClick(text);
        Intent board = app.getNextStartedActivity();
        assertEquals(SubBlockActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("手机玩机", board.getStringExtra("strTitle"));
        links[3].onClick(text);
        Intent browser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://community.example/forum-9-1.html", browser.getDataString());
    }

    /** The login tip shows while logged out, and its link logs in and hides it. */
    @Test
    public void loginTip() {
        PostFinalActivity a = PostScreen.open("1");
        View tip = a.findViewById(R.id.content_login_tips);
        // Logged out, the login tip shows. Its link logs in and hides it, and the test waits for
        // that because the login finishes asynchronously.
        assertEquals(View.VISIBLE, tip.getVisibility());
        a.findViewById(R.id.loginNotice).performClick();
        TestForum.waitFor(() -> tip.getVisibility() == View.GONE);
        assertTrue(com.briteza.android.bbs.utils.AppUtils.isLoggedIn(a));
    }
}
