/*
 * Robolectric tests that drive PostFinalActivity, the thread screen, against the stub forum server
 * held in server.store. Threads are opened through PostScreen helpers, and longThread seeds thread
 * 900 with enough floors to span several pages. Paging is then checked through the page label, the
 * adapter's post count and the startPage and endPage fields. Every load runs asynchronously, so
 * each step that starts one is followed by waitIdle or TestForum.waitFor before anything is
 * asserted.
 */
package com.briteza.android.bbs.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

@RunWith(RobolectricTestRunner.class)
public class ThreadScreenTest extends TestForum.Case {

    /** A thread of n floors by 10002, 20 to a page. */
    private void longThread(int n) {
        // The thread row records n - 1 replies because the first floor is stored on its own. With
        // n = 45 that is 44 replies, and 45 floors at 20 a page give pages of 20, 20 and 5, shown
        // as "1/3".
        JsonObject t = TestForum.row("tid", "900",
                "fid", "2",
                "subject", "长帖",
                "authorid", "10002",
                "replies", String.valueOf(n - 1));
        server.store.list("threads").add(t);
        // Only this floor carries "first" = "1". PostScreen.addReplies adds the remaining n - 1
        // floors as replies.
        JsonObject first = TestForum.row("pid", "9000",
                "tid", "900",
                "authorid", "10002",
                "first", "1",
                "message", "一楼");
        server.store.list("posts").add(first);
        PostScreen.addReplies(server, "900", n - 1);
    }

    private static String pageInfo(PostFinalActivity a) {
        // Reads the "current/total" page label from the screen's decor view.
        return PostScreen.text(a.getWindow().getDecorView(), R.id.pageinfo);
    }

    private static void waitIdle(final PostFinalActivity a, final int posts) {
        // The exact post count tells which load has landed. For example, a 45-floor thread shows
        // 40 after page 2 is appended, 20 after page 1 is reloaded and 25 after page 2 is
        // prepended to page 3.
        TestForum.waitFor(() -> a.detailData != null && a.adapter.posts.size() == posts);
    }

    /** Header, the first post's parts (text with a face, the image) and the reply floors. */
    @Test
    public void opensThread() {
        // The setting is written before the screen opens, and the later check that the first
        // post's second part is an ImageView runs under it.
        PostScreen.setting("bitmapType", "2");
        PostFinalActivity a = PostScreen.open("1");
        View root = a.getWindow().getDecorView();
        assertEquals("综合讨论", PostScreen.text(root, R.id.forum_info));
        JsonObject thread = server.store.find("threads", "tid", "1");
        // The reply and recommend counts shown must equal the thread row's own "replies" and
        // "recommend_add" fields.
        assertEquals(Store.str(thread, "replies"), PostScreen.text(root, R.id.relpy_num_text));
        assertEquals(Store.str(thread, "recommend_add"), PostScreen.text(root, R.id.excellent_num_text));
        assertEquals("1/1", pageInfo(a));
        assertEquals(View.GONE, root.findViewById(R.id.content_loading_progress).getVisibility());

        // Adapter position 0 is the thread header, and the first post's body is at position 1.
        View header = PostScreen.row(a, 0);
        assertEquals("论坛新版上线，欢迎大家", PostScreen.text(header, R.id.post_title));
        assertEquals("版主小王", PostScreen.text(header, R.id.louzhu_username));
        assertEquals(View.VISIBLE, header.findViewById(R.id.send_letter).getVisibility());

        // The first post's content container holds its parts as child layouts. Part 0 holds the
        // text with the face as child 0 and the image as child 1.
        LinearLayout part = (LinearLayout) ((LinearLayout) PostScreen.row(a, 1).findViewById(R.id.content)).getChildAt(0);
        TextView text = (TextView) part.getChildAt(0);
        assertTrue(text.getText().toString().startsWith("新版支持表情"));
        // The face is an ImageSpan inside the text, and its source path points into the smiley
        // folder.
        ImageSpan face = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class)[0];
        assertTrue(face.getSource().contains("static/image/smiley/"));
        assertTrue(part.getChildAt(1) instanceof ImageView);

        java.util.List<JsonObject> posts = forumPosts("1");
        // The last adapter row is the last reply. Its floor label is the thread's post count in
        // the store followed by the floor suffix, so 5 posts give "5" plus the suffix.
        View last = PostScreen.row(a, a.adapter.getCount() - 1);
        String uid = Store.str(posts.get(posts.size() - 1), "authorid");
        assertEquals(Store.str(server.store.user(uid), "username"), PostScreen.text(last, R.id.post_replay_username));
        assertEquals(posts.size() + a.getString(R.string.coolyou_floor), PostScreen.text(last, R.id.post_floor));
    }

    /**
     * Collects the store's posts for one tid in store order. The result is used both to count
     * floors and to pick a post's pid by its index.
     */
    private java.util.List<JsonObject> forumPosts(String tid) {
        java.util.List<JsonObject> list = new java.util.ArrayList<JsonObject>();
        for (com.google.gson.JsonElement e : server.store.list("posts")) {
            if (tid.equals(Store.str(e.getAsJsonObject(), "tid"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Opened from a push, back leaves for the main screen instead of returning. */
    @Test
    public void pushOpenedThreadGoesBackToMain() {
        // An "Activities" extra of true marks the screen as opened from a push.
        PostFinalActivity a = PostScreen.open(new Intent(PostScreen.app(), PostFinalActivity.class)
                .putExtra("tid", "1").putExtra("Activities", true)).get();
        // Back is sent straight to onKeyDown. The screen must finish and also start MainActivity.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(com.briteza.android.bbs.menu.MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A thread the server does not have shows its message; offline shows the fail layout, and a tap on it retries. */
    @Test
    public void errorsShowAndRetry() {
        // tid 404 is not in the store, so the server's error message lands in tv_result.
        PostFinalActivity a = PostScreen.open("404");
        assertEquals("帖子不存在或已被删除", PostScreen.text(a.getWindow().getDecorView(), R.id.tv_result));

        // The active network is saved first so it can be restored after the screen has been built
        // with no connection.
        ConnectivityManager cm = (ConnectivityManager) PostScreen.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built directly with setup(), so the activity is created while the network is null.
        final PostFinalActivity b = org.robolectric.Robolectric.buildActivity(PostFinalActivity.class,
                new Intent(PostScreen.app(), PostFinalActivity.class).putExtra("tid", "1")).setup().get();
        View fail = b.findViewById(R.id.content_loading_dataprogress_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, a tap on the fail layout reruns the load. A non-null adapter
        // marks the end of that load, and the list is then shown.
        fail.performClick();
        TestForum.waitFor(() -> b.adapter != null);
        assertEquals(View.VISIBLE, b.listView.getVisibility());
    }

    /** Pull up appends the next page, pull down at page 1 reloads it, and on a later window prepends. */
    @Test
    public void pullsPages() {
        longThread(45);
        PostFinalActivity a = PostScreen.open("900");
        assertEquals("1/3", pageInfo(a));
        // More pages remain after page 1, so the footer offers "more".
        assertEquals(a.getString(R.string.coolyou_xlistview_footer_more), lastFooterText(a));
        // Appends page 2, giving 20 + 20 = 40 posts.
        a.onLoadMore();
        waitIdle(a, 40);
        // At page 1, a pull down reloads page 1 and drops page 2, leaving 20 posts with endPage 2.
        a.onPullRefresh();
        waitIdle(a, 20);
        assertEquals(2, a.endPage);

        // Opening by the pid of the 45th floor (index 44) starts on the page that holds it, page
        // 3. Since that is the last page, the footer says everything is loaded.
        PostFinalActivity b = PostScreen.open(new Intent(PostScreen.app(), PostFinalActivity.class)
                .putExtra("tid", "900").putExtra("pid", Integer.parseInt(Store.str(forumPosts("900").get(44), "pid")))).get();
        assertEquals("3/3", pageInfo(b));
        assertEquals(a.getString(R.string.coolyou_xlistview_footer_endmore), lastFooterText(b));
        // On a later window, a pull down prepends the page before. Page 2's 20 posts plus page 3's
        // 5 give 25, and startPage, counted from 0, falls to 1.
        b.onPullRefresh();
        waitIdle(b, 25);
        assertEquals(1, b.startPage);
    }

    /** A pull or a page button while the next page loads is dropped, and that page is appended. */
    @Test
    public void requestsDuringALoadAreDropped() {
        longThread(45);
        PostFinalActivity a = PostScreen.open("900");
        a.onLoadMore();
        waitIdle(a, 40);
        // This call starts loading page 3. The pull that follows during that load is dropped, so
        // the list ends at 45 posts with endPage 4 instead of being reloaded to 20.
        a.onLoadMore();
        a.onPullRefresh();
        waitIdle(a, 45);
        assertEquals(4, a.endPage);
        // Back at page 1 alone, onLoadMore starts page 2, and the long press on next made during
        // that load is dropped. The result is pages 1 and 2: 40 posts with endPage 3.
        a.onPullRefresh();
        waitIdle(a, 20);
        a.onLoadMore();
        a.findViewById(R.id.next_page).performLongClick();
        waitIdle(a, 40);
        assertEquals(3, a.endPage);
    }

    /** A touch scroll with the loading row last on screen appends the next page. */
    @Test
    public void scrollToEndLoadsNextPage() {
        longThread(45);
        PostFinalActivity a = PostScreen.open("900");
        android.widget.ListView list = a.listView;
        // Position count - 2 is taken as the loading row.
        int loadingRow = list.getCount() - 2;
        list.setSelection(loadingRow);
        // Idling the main looper runs layout, so the row exists as a child and has a measurable
        // height.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int rowHeight = list.getChildAt(loadingRow - list.getFirstVisiblePosition()).getHeight();
        // Setting the row's top to the list height minus the row height puts it flush with the
        // bottom edge, making it the last visible position.
        list.setSelectionFromTop(loadingRow, list.getHeight() - rowHeight);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(loadingRow, list.getLastVisiblePosition());
        // A down event followed 50 ms later by a move 100 px upward is a touch scroll. It should
        // append page 2, giving 40 posts and endPage 3.
        long t = android.os.SystemClock.uptimeMillis();
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, y - 100, 0));
        waitIdle(a, 40);
        assertEquals(3, a.endPage);
    }

    private static String lastFooterText(PostFinalActivity a) {
        // Reads the loading_text label found among the list's views.
        return ((TextView) a.listView.findViewById(R.id.loading_text)).getText().toString();
    }

    /** Page buttons scroll within the window or load at its edge; a long press goes to the first or last page. */
    @Test
    public void pageButtons() {
        longThread(45);
        PostFinalActivity a = PostScreen.open("900");
        View next = a.findViewById(R.id.next_page);
        View back = a.findViewById(R.id.back_page);
        // With only page 1 loaded, next is at the window's edge, so it loads page 2 (40 posts).
        next.performClick();
        waitIdle(a, 40);
        // A long press on next reloads the list with the last page only: 5 posts, label "3/3",
        // startPage 2.
        next.performLongClick();
        waitIdle(a, 5);
        assertEquals("3/3", pageInfo(a));
        assertEquals(2, a.startPage);
        // back at the top of that window prepends page 2 (20 + 5 = 25). A long press then reloads
        // page 1 alone: 20 posts, startPage 0.
        back.performClick();
        waitIdle(a, 25);
        back.performLongClick();
        waitIdle(a, 20);
        assertEquals("1/3", pageInfo(a));
        assertEquals(0, a.startPage);
    }

    /** The page jump bar checks 1..total; a page off the window reloads there, the one before it is prepended. */
    @Test
    public void jumpsToPage() {
        // 65 floors at 20 a page make 4 pages (20, 20, 20, 5), so the bar reads page 1 of 4.
        longThread(65);
        PostFinalActivity a = PostScreen.open("900");
        a.findViewById(R.id.page_jump).performClick();
        assertEquals(View.VISIBLE, a.jumpPageBar.getVisibility());
        assertEquals(a.getString(R.string.coolyou_page_index, 1, 4), a.pageJumpIndex.getText().toString());
        View go = a.findViewById(R.id.page_jump_button);
        // Both 0 and 5 fall outside 1..4, and each is refused with the invalid-number toast.
        for (String bad : new String[] {"0", "5"}) {
            a.pageInput.setText(bad);
            go.performClick();
            assertEquals(a.getString(R.string.coolyou_input_valid_num), ShadowToast.getTextOfLatestToast());
        }
        // Page 3 lies outside the loaded window, which holds only page 1, so the list reloads
        // there: startPage 2, label "3/4", bar hidden.
        a.pageInput.setText("3");
        go.performClick();
        TestForum.waitFor(() -> a.startPage == 2);
        assertEquals(View.GONE, a.jumpPageBar.getVisibility());
        assertEquals("3/4", pageInfo(a));
        a.findViewById(R.id.page_jump).performClick();
        // Page 2 sits just before the window that now starts at page 3, so it is prepended: 20 +
        // 20 = 40 posts, startPage 1.
        a.pageInput.setText("2");
        go.performClick();
        waitIdle(a, 40);
        assertEquals(1, a.startPage);
    }
}
