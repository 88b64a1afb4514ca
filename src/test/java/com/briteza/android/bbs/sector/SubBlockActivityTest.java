/*
 * Robolectric tests of SubBlockActivity, the board screen, run against the stub forum store. open
 * follows the Boards tab's route: HotPostLoader fetches the board list, a HotPostListAdapter row
 * is clicked in a bare host activity, and the intent that click starts is used to build the
 * screen. openById instead builds the screen from a hand-made intent with only an id and a title.
 * Helpers bind rows straight from the screen's adapter, map a tid to its position, read the
 * loading footer and query the store. Each test starts a load or action, waits with
 * TestForum.waitFor, then checks views, started intents, toasts and store rows.
 */
package com.briteza.android.bbs.sector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.model.ThreadSummary;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.post.PostFinalActivity;
import com.briteza.android.bbs.square.ImageBrowserNew;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

/** Board screen (list, rows, quick reply, new thread) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubBlockActivityTest extends TestForum.Case {

    /**
     * Only open sets this controller. Tests that pause, resume or destroy the screen must
     * therefore open it with open.
     */
    private ActivityController<SubBlockActivity> controller;

    @Before
    public void setUp() {
        // Clears the reload flag so that a flag left behind by one test cannot trigger a reload on
        // resume in another.
        app.getSharedPreferences("is_request_data", 0).edit().clear().commit();
    }

    /** The Boards tab's path: through HotPostLoader, then a tap on the board's row. */
    private SubBlockActivity open(String fid) {
        final ArrayList<ForumInfo> boards = new ArrayList<ForumInfo>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 10000 carries the loaded boards as ForumInfo. The same handler is also
                // handed to the adapter below.
                if (msg.what == 10000) {
                    boards.addAll((ArrayList<ForumInfo>) msg.obj);
                }
            }
        };
        new HotPostLoader(app, handler, false).requestHotPosts(AppUtils.getBaseUrl() + "apkapi/blockforums.php?mod=blockforumnew");
        TestForum.waitFor(() -> !boards.isEmpty());
        int pos = 0;
        // Walks to the position of the requested board. A fid that is not in the list runs past
        // the end and fails with an index error.
        while (!boards.get(pos).id.equals(fid)) {
            pos++;
        }
        // A plain activity hosts the adapter, so the intent started by the row click can be read
        // from its shadow.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new HotPostListAdapter(tab, boards, handler).getView(pos, null, new LinearLayout(tab)).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(SubBlockActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(SubBlockActivity.class, intent).setup();
        SubBlockActivity a = controller.get();
        // The board counts as loaded once the adapter exists and the loading progress is hidden.
        TestForum.waitFor(() -> a.adapter != null && a.findViewById(R.id.loading_dataprogress).getVisibility() == View.GONE);
        return a;
    }

    private static SubBlockActivity openById(String fid) {
        // Nothing is waited for here, so each caller waits for the outcome it expects. The screen
        // gets no subBlock header data, so its adapter has no header row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubBlockActivity.class)
                .putExtra("strID", fid).putExtra("strTitle", "版块" + fid);
        return Robolectric.buildActivity(SubBlockActivity.class, intent).setup().get();
    }

    /** The row the list shows at an adapter position (0 is the board header). */
    private static View shown(SubBlockActivity a, int position) {
        // Binds straight from the screen's adapter, so the ListView's own header and footer views
        // are not counted. Position 0 is the board header when there is one.
        return a.adapter.getView(position, null, a.listView);
    }

    /** The row's reply and like areas (their ids are replaced by the row position when bound). */
    private static View comment(View row) {
        return ((SectorItemHolder) row.getTag()).actionLayout;
    }

    private static View like(View row) {
        return ((SectorItemHolder) row.getTag()).sideLayout;
    }

    private static int rowOf(SubBlockActivity a, String tid) {
        for (int i = 0; i < a.adapter.getItems().size(); i++) {
            if (a.adapter.getItems().get(i).tid.equals(tid)) {
                // Adds one for the header row when subBlock is set. For example, with items "1 3
                // 2" and a header, tid "2" has index 2 and row 3.
                return i + (a.adapter.subBlock == null ? 0 : 1);
            }
        }
        throw new AssertionError("no row for tid " + tid);
    }

    private static View menu(SubBlockActivity a, int item) {
        // Menu items are found by id inside the panel: 0 is photo, 1 location, 2 doodle and 3
        // mention, as the tests below use them.
        return a.findViewById(R.id.attch_panel_menu).findViewById(item);
    }

    /** The text of the list's loading footer ("loading" / "all loaded"). */
    private static String footerText(SubBlockActivity a) {
        ListAdapter list = a.listView.getAdapter();
        // The footers fill the last getFooterViewsCount() positions. The first footer with a
        // loading_text label is read, and the method returns null if none has one.
        for (int i = list.getCount() - a.listView.getFooterViewsCount(); i < list.getCount(); i++) {
            View label = list.getView(i, null, a.listView).findViewById(R.id.loading_text);
            if (label != null) {
                return ((TextView) label).getText().toString();
            }
        }
        return null;
    }

    private int count(String list, String field, String value) {
        int n = 0;
        for (JsonElement e : store.list(list)) {
            // Compares the field's string form, so a missing field never matches.
            if (value.equals(Store.str(e.getAsJsonObject(), field))) {
                n++;
            }
        }
        return n;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String tids(SubBlockActivity a) {
        StringBuilder sb = new StringBuilder();
        for (ThreadSummary t : a.adapter.getItems()) {
            sb.append(t.tid).append(' ');
        }
        // Lists the tids in adapter order separated by spaces, or "" when the list is empty.
        return sb.toString().trim();
    }

    private JsonObject thread(String tid) {
        return store.find("threads", "tid", tid);
    }

    private JsonObject lastPost() {
        JsonArray posts = store.list("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /**
     * True when the store holds a board follow for exactly this uid and fid pair.
     */
    private boolean follows(String uid, String fid) {
        for (JsonElement e : store.list("boardfollows")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(Store.str(f, "uid")) && fid.equals(Store.str(f, "fid"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds n threads by user 10003, each newer than all before; returns the last tid. */
    private String addThreads(String fid, int n, String displayorder) {
        String tid = null;
        for (int i = 0; i < n; i++) {
            tid = store.newId();
            JsonObject t = new JsonObject();
            t.addProperty("tid", tid);
            t.addProperty("fid", fid);
            t.addProperty("typeid", "1");
            t.addProperty("subject", "帖子" + tid);
            t.addProperty("authorid", "10003");
            // The dateline grows with the numeric tid, so tid "50" gets 1766000050. A tid that is
            // not numeric would make parseInt throw.
            t.addProperty("dateline", String.valueOf(1766000000 + Integer.parseInt(tid)));
            t.addProperty("views", "1");
            t.addProperty("replies", "0");
            t.addProperty("recommend_add", "0");
            // The tests pass "0" for ordinary threads and "1" for pinned ones.
            t.addProperty("displayorder", displayorder);
            store.list("threads").add(t);
        }
        return tid;
    }

    // ---- The thread list ----

    @Test
    public void boardShowsHeaderPinnedRowAndThreads() {
        SubBlockActivity a = open("2");
        assertEquals("综合讨论", text(a.findViewById(R.id.subblock_title), R.id.index_title));
        View header = shown(a, 0);
        assertEquals("综合讨论", text(header, R.id.sub_block_name));
        // The expected header figures come from the store: the thread count for board 2 and the
        // sum of posts over each of its threads.
        int threads = count("threads", "fid", "2");
        int posts = 0;
        for (JsonElement e : store.list("threads")) {
            if ("2".equals(Store.str(e.getAsJsonObject(), "fid"))) {
                posts += count("posts", "tid", Store.str(e.getAsJsonObject(), "tid"));
            }
        }
        assertEquals(app.getString(R.string.coolyou_subblock_data, posts, threads), text(header, R.id.sub_block_data));
        // The first moderator is the first child of the first group inside the moderators
        // container.
        ViewGroup mods = (ViewGroup) ((ViewGroup) header.findViewById(R.id.sub_block_moderators)).getChildAt(0);
        assertEquals("版主小王", ((TextView) mods.getChildAt(0)).getText().toString());
        // tid 1 is pinned: it heads the list as a short pinned row; the others are full rows
        assertEquals("1 3 2", tids(a));
        assertEquals(1, a.adapter.topPostCount);
        // Position 1 comes right after the header and uses view type 2, the short pinned row.
        assertEquals(2, a.adapter.getItemViewType(1));
        assertEquals("论坛新版上线，欢迎大家", text(shown(a, 1), R.id.postsubject));
        // A full row shows the subject, author name, view count and message excerpt.
        View row = shown(a, rowOf(a, "2"));
        assertEquals("新手求助：怎么设置头像", text(row, R.id.postsubject));
        assertEquals("测试用户", text(row, R.id.postuserName));
        assertEquals("35", text(row, R.id.postcheck));
        assertEquals("刚注册，头像在哪里改？", text(row, R.id.postcontent));
    }

    @Test
    public void categoryFilterAndSortReloadTheList() {
        // Giving tid 2 500 views sets it ahead of tid 3 under the most-views sort.
        thread("2").addProperty("views", "500");
        SubBlockActivity a = open("2");
        assertEquals("1 3 2", tids(a)); // pinned first, then the latest activity
        shown(a, 0).findViewById(R.id.postlist_category).performClick();
        assertTrue(a.filterPopup.isShowing());
        ListView options = (ListView) a.filterPopup.getContentView().findViewById(R.id.pop_list);
        assertEquals(3, options.getAdapter().getCount()); // all, 闲聊, 求助
        // Option 2 is 求助. Choosing it closes the popup and reloads the list, leaving tid 2 and the
        // pinned tid 1 on top.
        options.getAdapter().getView(2, null, options).performClick();
        assertFalse(a.filterPopup.isShowing());
        TestForum.waitFor(() -> "1 2".equals(tids(a))); // the pinned post stays on top
        assertEquals("求助", a.categoryNameText.getText().toString());

        // The floating selector opens the same popup, and option 0 brings all three threads back.
        a.categoryLayout.performClick(); // the floating selector: back to "all"
        options.getAdapter().getView(0, null, options).performClick();
        TestForum.waitFor(() -> a.adapter.getItems().size() == 3);
        a.sortLayout.performClick();
        // Option 4 sets sort mode "5" and reorders the list by views, so 500 comes before 12.
        options.getAdapter().getView(4, null, options).performClick(); // most views: 500 before 12
        TestForum.waitFor(() -> "1 2 3".equals(tids(a)));
        assertEquals("5", a.getSortMode());
        assertEquals(app.getString(R.string.coolyou_sort_mode, "最多浏览"), a.sortNameText.getText().toString());

        // Moving tid 2 to typeid 1 leaves 求助 empty. Filtering again shows the empty toast and
        // clears every row instead of keeping the old ones.
        thread("2").addProperty("typeid", "1"); // 求助 now has no threads: the toast, and no rows left over
        a.categoryLayout.performClick();
        options.getAdapter().getView(2, null, options).performClick();
        TestForum.waitFor(() -> app.getString(R.string.coolyou_block_data_null).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", tids(a));
    }

    @Test
    public void loadMoreRefreshAndAutoReload() {
        // 24 more threads push board 3 past the first page of 20.
        addThreads("3", 24, "0");
        SubBlockActivity a = open("3");
        assertEquals(20, a.adapter.getItems().size());
        // Selects the last position, idles 50 ms for layout, then feeds an idle scroll state to
        // the scroll listener. That appends pages until every thread is shown and the footer says
        // all are loaded.
        a.listView.setSelection(a.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        shadowOf(a.listView).getOnScrollListener().onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int total = count("threads", "fid", "3");
        TestForum.waitFor(() -> a.adapter.getItems().size() == total);
        assertEquals(app.getString(R.string.coolyou_xlistview_footer_endmore), footerText(a));

        String newest = addThreads("3", 1, "0");
        // The thread added after loading can only appear first if the refresh fetches page 1 from
        // the server again.
        a.onPullRefresh(); // pull to refresh: page 1 again, from the network
        TestForum.waitFor(() -> a.adapter.getItems().get(0).tid.equals(newest));

        // a thread screen wrote the reload flag: resuming reloads page 1
        addThreads("3", 1, "1");
        // With the flag set to "1", a pause and resume reloads page 1. The new pinned thread then
        // gives topPostCount 1, and the flag is reset to "0".
        app.getSharedPreferences("is_request_data", 0).edit().putString("is_request_data", "1").commit();
        controller.pause().resume();
        TestForum.waitFor(() -> a.adapter.topPostCount == 1);
        assertEquals("0", app.getSharedPreferences("is_request_data", 0).getString("is_request_data", ""));
    }

    @Test
    public void offlineShowsFailureAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the screen open offline, so it shows the fail layout and the
        // connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        SubBlockActivity a = openById("2");
        View fail = a.findViewById(R.id.loading_dataprogress_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        assertEquals(app.getString(R.string.coolyou_network_connect_fail), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is restored, a tap on the fail layout loads board 2's three threads and
        // hides the fail layout.
        fail.performClick();
        TestForum.waitFor(() -> a.adapter != null && a.adapter.getItems().size() == 3);
        assertEquals(View.GONE, fail.getVisibility());
        assertNull(a.adapter.subBlock); // opened by id: no header row
    }

    @Test
    public void emptyBoardEndsWithNoThreadsToast() {
        SubBlockActivity a = openById("9");
        // Board 9 ends with the empty-board toast and a hidden progress view, and no adapter is
        // ever created.
        TestForum.waitFor(() -> app.getString(R.string.coolyou_block_data_null).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.loading_dataprogress).getVisibility());
        assertNull(a.adapter);
    }

    // ---- Open, recommend, follow ----

    @Test
    public void rowOpensThreadAndAvatarOpensProfile() {
        SubBlockActivity a = open("2");
        View row = shown(a, rowOf(a, "3"));
        // A row click opens the thread screen with the tid, the board id and a URL containing
        // threadtype=0.
        row.performClick();
        Intent thread = shadowOf(a).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals("3", thread.getStringExtra("tid"));
        assertEquals("2", thread.getStringExtra("fid"));
        assertTrue(thread.getStringExtra("urladdress").contains("threadtype=0"));
        // A tap on the avatar opens the author's profile with their uid.
        row.findViewById(R.id.userheadiamge).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(FansInfomationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10003", profile.getStringExtra("uid"));
    }

    @Test
    public void recommendCountsOnceAndNeverOwnThread() {
        TestForum.login(app);
        SubBlockActivity a = open("2");
        // tid 2 is the logged-in user's own thread, so the like is refused with a toast and its
        // count stays "0".
        like(shown(a, rowOf(a, "2"))).performClick(); // 10001's own thread
        assertEquals(app.getString(R.string.coolyou_collection_own), ShadowToast.getTextOfLatestToast());

        View row = shown(a, rowOf(a, "3"));
        like(row).performClick();
        // The row shows "2" at once, before the store catches up. Exactly one recommend is
        // recorded in the end.
        assertEquals("2", text(row, R.id.postexellent));
        TestForum.waitFor(() -> "2".equals(Store.str(thread("3"), "recommend_add")));
        assertEquals("0", Store.str(thread("2"), "recommend_add"));
        assertEquals(1, store.list("recommends").size());
    }

    @Test
    public void followToggleReachesStoreAndSurvivesRebind() {
        TestForum.login(app);
        SubBlockActivity a = open("2");
        View header = shown(a, 0);
        header.findViewById(R.id.block_attention_img).performClick();
        assertEquals(app.getString(R.string.coolyou_subscribe_block_success), ShadowToast.getTextOfLatestToast());
        TestForum.waitFor(() -> follows("10001", "2"));
        // a rebind of the header keeps the followed state; a second tap unfollows
        a.adapter.getView(0, header, a.listView);
        assertTrue(a.adapter.followed);
        header.findViewById(R.id.block_attention_img).performClick();
        assertEquals(app.getString(R.string.coolyou_subscribe_block_cancle), ShadowToast.getTextOfLatestToast());
        TestForum.waitFor(() -> !follows("10001", "2"));
        // The unfollow removes only 10001's follow, so 10002's follow of board 2 stays.
        assertTrue(follows("10002", "2"));
    }

    // ---- Quick reply ----

    private View openReply(SubBlockActivity a, String tid) {
        // Opens the reply bar from the thread's row and fails the test if the bar does not show.
        View row = shown(a, rowOf(a, tid));
        comment(row).performClick();
        assertEquals(View.VISIBLE, a.quickPostLayout.getVisibility());
        return row;
    }

    @Test
    public void quickReplyWithLocationGoesToThread() throws InterruptedException {
        TestForum.login(app);
        TestForum.setLocation(app, 22.5, 114.05);
        SubBlockActivity a = open("2");
        View row = openReply(a, "3");
        menu(a, 1).performClick(); // attach menu: location
        TestForum.waitFor(() -> a.locationAddressView.getVisibility() == View.VISIBLE);
        assertEquals("22.5000,114.0500", a.addressText.getText().toString());
        a.replyEdit.setText("说得好");
        a.replyButton.performClick();
        // The edit box being cleared marks the reply as sent.
        TestForum.waitFor(() -> a.replyEdit.getText().length() == 0);
        JsonObject post = lastPost();
        assertEquals("3", Store.str(post, "tid"));
        assertEquals("10001", Store.str(post, "authorid"));
        // The address is appended on a new line, after spaces and "--", to the typed text.
        assertEquals("说得好\n         --22.5000,114.0500", Store.str(post, "message"));
        // Both the thread's stored reply count and the row's reply count become "1".
        assertEquals("1", Store.str(thread("3"), "replies"));
        assertEquals("1", text(row, R.id.postcomment_new));
        // Destroying the screen quits the location thread's looper, so the thread ends.
        TestForum.assertDestroyEndsLooper(controller, a.locationLooper);
    }

    @Test
    public void replyChecksLoginLengthAndInterval() {
        SubBlockActivity a = open("2");
        // While logged out, the reply tap only toasts and the bar stays hidden.
        comment(shown(a, rowOf(a, "3"))).performClick();
        assertEquals(app.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.quickPostLayout.getVisibility());

        TestForum.login(app);
        // A minimum reply length of 4 is read from the postParamLimit preferences, so the
        // one-character "好" fails.
        app.getSharedPreferences("postParamLimit", 0).edit().putInt("replyPostLengthMin", 4).commit();
        openReply(a, "3");
        a.replyEdit.setText("好");
        a.replyButton.performClick();
        assertEquals(app.getString(R.string.coolyou_reply_content_null), ShadowToast.getTextOfLatestToast());
        int before = store.list("posts").size();
        // Setting the last load time to now leaves no interval since the previous reply. "好好学习" is
        // long enough at 4 characters, so it is refused by the interval rule alone, and no post is
        // stored.
        a.lastLoadTime = System.currentTimeMillis();
        a.replyEdit.setText("好好学习");
        a.replyButton.performClick();
        assertEquals(app.getString(R.string.coolyou_replay_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.list("posts").size());
    }

    @Test
    public void photosUpToThreeAreUploadedThenReplied() throws Exception {
        TestForum.login(app);
        SubBlockActivity a = open("2");
        openReply(a, "3");
        a.findViewById(R.id.bt_add_menu).performClick();
        assertEquals(View.VISIBLE, a.attachPanel.getVisibility());
        // The photo item opens ImageBrowserNew with request 2, a limit of 3 images and addphoto 0.
        menu(a, 0).performClick(); // attach menu: photo
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageBrowserNew.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2, pick.requestCode);
        assertEquals(3, pick.intent.getIntExtra("maxCount", 0));
        assertEquals(0, pick.intent.getIntExtra("addphoto", -1));
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; i < 3; i++) {
            uris.add(Uri.fromFile(png("p" + i)));
        }
        // Result code 100 with three file URIs fills the image grid. The doodle that follows is
        // refused as a fourth image.
        shadowOf(a).receiveResult(pick.intent, 100, new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", uris));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_images_gridview).getVisibility());
        menu(a, 2).performClick(); // doodle refused: already 3 images
        assertEquals(app.getString(R.string.coolyou_upload_image_too_more), ShadowToast.getTextOfLatestToast());

        a.replyEdit.setText("看图");
        // The three images are uploaded before the reply is posted. Each id is stored as an
        // attachment and also appears as an [attach] tag in the message.
        a.replyButton.performClick();
        TestForum.waitFor(() -> a.replyEdit.getText().length() == 0);
        JsonObject post = lastPost();
        assertEquals(3, post.getAsJsonArray("attachments").size());
        for (JsonElement id : post.getAsJsonArray("attachments")) {
            assertTrue(Store.str(post, "message").contains("[attach]" + id.getAsString() + "[/attach]"));
        }
        // After a reply with images, postUrl holds no attachment ids.
        assertEquals("", a.postUrl); // the next text-only reply carries no attachment ids
    }

    private File png(String name) throws Exception {
        File f = new File(app.getCacheDir(), name + ".png");
        FileOutputStream out = new FileOutputStream(f);
        // Writes an 8x8 bitmap as a real PNG file in the cache directory for the picker result.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    @Test
    public void facesDoodleAndMentionOpenTheirScreensAndReturn() {
        TestForum.login(app);
        SubBlockActivity a = open("2");
        openReply(a, "3");
        // The expression button toggles the face panel on the first tap and off on the second.
        a.findViewById(R.id.bt_add_expression).performClick();
        assertEquals(View.VISIBLE, a.facePanel.getVisibility());
        a.findViewById(R.id.bt_add_expression).performClick();
        assertEquals(View.GONE, a.facePanel.getVisibility());

        // The doodle item opens TuyaActivity with request 4. Its result with code 100 adds one
        // image.
        menu(a, 2).performClick();
        ShadowActivity.IntentForResult doodle = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TuyaActivity.class.getName(), doodle.intent.getComponent().getClassName());
        assertEquals(4, doodle.requestCode);
        ArrayList<Uri> one = new ArrayList<Uri>();
        one.add(Uri.parse("/sdcard/360OS/CYImage/1.jpg"));
        shadowOf(a).receiveResult(doodle.intent, 100, new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", one));
        assertEquals(1, a.imageUris.size());

        // The mention item opens AtFriendActivity with request 6. A result with code 20 inserts
        // the name at the cursor: cursor 1 in "你好" gives "你@版主小王 好".
        menu(a, 3).performClick();
        ShadowActivity.IntentForResult at = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AtFriendActivity.class.getName(), at.intent.getComponent().getClassName());
        assertEquals(6, at.requestCode);
        a.replyEdit.setText("你好");
        a.replyEdit.setSelection(1);
        shadowOf(a).receiveResult(at.intent, 20, new Intent().putExtra("name", "@版主小王 "));
        assertEquals("你@版主小王 好", a.replyEdit.getText().toString());
    }

    // ---- New thread; the "more pinned" row ----

    @Test
    public void newThreadLogsInFirstThenOpensComposeWithThisBoard() {
        SubBlockActivity a = open("2");
        // While logged out, the tap runs the sign-in, and the test waits until the login is done.
        a.findViewById(R.id.index_send_button).performClick(); // logged out: the sign-in runs
        TestForum.waitFor(() -> AppUtils.isLoggedIn(app));
        // Logged in, the same button opens the compose screen with board id "2", sort id "1" and
        // "is_come_from_sendpost" set to "yes".
        a.findViewById(R.id.index_send_button).performClick();
        Intent compose = shadowOf(a).getNextStartedActivity();
        assertEquals(SendPostActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("2", compose.getStringExtra("coolfans_block_id"));
        assertEquals("1", compose.getStringExtra("coolfans_subblock_sort_id"));
        assertEquals("yes", compose.getStringExtra("is_come_from_sendpost"));
    }

    @Test
    public void morePinnedRowOpensPinnedScreen() {
        // Three new pinned threads plus tid 1 make four pinned in all.
        addThreads("2", 3, "1"); // 4 pinned in all
        SubBlockActivity a = open("2");
        assertEquals(4, a.adapter.topPostCount);
        // Position 3 uses view type 3, the row that links to more pinned threads.
        assertEquals(3, a.adapter.getItemViewType(3));
        shown(a, 3).findViewById(R.id.linear_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(MoreTopActivity.class.getName(), more.getComponent().getClassName());
        // All four pinned summaries are passed on to the pinned screen.
        assertEquals(4, ((ArrayList<?>) more.getSerializableExtra("topPostList")).size());
        // The back button finishes the board screen.
        a.findViewById(R.id.index_goback).performClick();
        assertTrue(a.isFinishing());
    }
}
