/*
 * Builds HotPostListAdapter and PostListAdapter on a bare Activity with two ThreadItem rows and
 * checks what each tap does. Rows come from getView with a ListView parent. Started screens are
 * read from the host's shadow, and refusals are read from the latest toast. The posts list is
 * shared with the adapters, so a field an adapter sets on an item, such as recommentFlag, is
 * visible here. The store from TestForum.Case is read to confirm that a recommend reached the
 * forum stub.
 */
package com.briteza.android.bbs.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.model.ThreadItem;
import com.briteza.android.bbs.personal.FansInfomationActivity;
import com.briteza.android.bbs.post.PostFinalActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The thread list adapters other screens use (row, user, reply and recommend taps). */
@RunWith(RobolectricTestRunner.class)
public class PostListAdaptersTest extends TestForum.Case {

    private Activity host;
    private ArrayList<ThreadItem> posts;

    @Before
    public void setUp() {
        // A plain Activity serves as host; every activity a row starts is read back from its
        // shadow in order.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        posts = new ArrayList<ThreadItem>();
        // The two urls differ in host; the tests expect tid 1 to open PostFinalActivity and tid 20
        // to open StartWebView.
        posts.add(item("1", "http://bbs.example/forum.php?mod=viewthread&tid=1&threadtype=0"));
        posts.add(item("20", "http://bbs.phoneforum.example/forum.php?mod=viewthread&tid=20"));
    }

    /**
     * Every item has replies 2 and recommendAdd 3, the starting values the increment checks in the
     * hot list test expect to see raised by one.
     */
    private static ThreadItem item(String tid, String url) {
        ThreadItem t = new ThreadItem();
        t.tid = tid;
        t.fid = "2";
        t.subject = "帖子" + tid;
        t.uid = "10002";
        t.username = "版主小王";
        t.views = "120";
        t.replies = "2";
        t.recommendAdd = "3";
        t.message = "正文";
        t.authorImg = "";
        t.avatarStatus = "0";
        t.dateline = "2025-12-14";
        t.attachmentImg1 = "";
        t.attachmentImg2 = "";
        t.threadUrl = url;
        return t;
    }

    /** Hot list: a row opens the native or web thread; the author opens the profile; +1 after a reply there. */
    @Test
    public void hotListRowsOpenThreadsAndCountReplies() {
        HotPostListAdapter adapter = new HotPostListAdapter(host, posts, new Handler(Looper.getMainLooper()));
        ListView list = new ListView(host);
        View row = adapter.getView(0, null, list);
        assertEquals("帖子1", ((TextView) row.findViewById(R.id.postsubject)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.postcomment_new)).getText().toString());

        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(PostFinalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("tid"));
        // Called after the tap, addCommentCount returns true and the same row view changes from 2
        // to 3 without a new getView; addExcellentCount likewise turns recommendAdd 3 into 4.
        assertTrue(adapter.addCommentCount());
        assertEquals("3", ((TextView) row.findViewById(R.id.postcomment_new)).getText().toString());
        assertTrue(adapter.addExcellentCount());
        assertEquals("4", ((TextView) row.findViewById(R.id.postexellent)).getText().toString());

        // Row 1 carries the other host's url, and its tap starts StartWebView instead of the
        // native thread screen.
        adapter.getView(1, null, list).performClick();
        assertEquals(StartWebView.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The author name is its own tap target, and it sends the item's uid to
        // FansInfomationActivity.
        row.findViewById(R.id.postuserName).performClick();
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(FansInfomationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("uid"));
    }

    /** A user's thread list: reply and recommend need a login; recommend presses the icon and reaches the forum. */
    @Test
    public void postListRecommendAndReplyTaps() {
        // The one-slot array lets the anonymous handler hand the message out; Message.obtain
        // copies it because the looper recycles the original once handleMessage returns.
        final Message[] answer = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = Message.obtain(msg);
            }
        };
        PostListAdapter adapter = new PostListAdapter(host, posts, handler);
        View row = adapter.getView(0, null, new ListView(host));
        assertEquals("正文", ((TextView) row.findViewById(R.id.postcontent)).getText().toString());

        // Before login, both the recommend tap and the reply tap stop at the not-logged-in toast.
        row.findViewById(R.id.postexellent_layout).performClick();
        assertEquals(host.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.postcomment_layout).performClick();
        assertEquals(host.getString(R.string.coolyou_reply_notlogin), ShadowToast.getTextOfLatestToast());

        TestForum.login(host);
        // Once logged in, the same tap sets recommentFlag to 1 on the item at once; the forum's
        // answer arrives later through the handler, so the test polls for it.
        row.findViewById(R.id.postexellent_layout).performClick();
        assertEquals(1, posts.get(0).recommentFlag);
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        assertEquals(10013, answer[0].what);
        assertEquals("0", answer[0].getData().getString("result"));
        // The recommend is stored under its tid in the stub's recommends list.
        assertNotNull(store.find("recommends", "tid", "1"));

        row.findViewById(R.id.userheadiamge).performClick();
        assertEquals(FansInfomationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        row.performClick();
        assertEquals(PostFinalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
