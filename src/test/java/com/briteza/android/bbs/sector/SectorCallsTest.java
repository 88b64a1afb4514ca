/*
 * Calls the sector classes the way other packages do and checks what they send back through a
 * Handler. setUp makes a main-looper Handler that copies every message into messages, and each
 * test waits until one arrives. The first test loads the board list with HotPostLoader, binds a
 * row with HotPostListAdapter and follows its click into SubBlockActivity. The second loads the
 * grouped sector catalogue with BlockListManager and checks that it is also saved in AppState
 * under "block".
 */
package com.briteza.android.bbs.sector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.model.ForumInfo;
import com.briteza.android.bbs.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What other packages call in sector (board list for the Boards tab, sector list for compose). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectorCallsTest extends TestForum.Case {

    private final ArrayList<Message> messages = new ArrayList<Message>();
    private Handler handler;

    @Before
    public void setUp() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg once handleMessage returns, so a copy is kept; storing
                // msg itself would leave its what and obj reset.
                messages.add(Message.obtain(msg));
            }
        };
    }

    @Test
    public void boardListRowsShowCountsAndOpenTheBoard() {
        JsonObject post = new JsonObject(); // a reply today counts in "today"
        post.addProperty("pid", "99");
        post.addProperty("tid", "3");
        // dateline is in seconds and set to now, so the reply counts as today.
        post.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        store.list("posts").add(post);
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        new HotPostLoader(tab, handler, false).requestHotPosts(AppUtils.getBaseUrl() + "apkapi/blockforums.php?mod=blockforumnew");
        TestForum.waitFor(() -> !messages.isEmpty());
        // what 10000 carries the board list, here three boards.
        assertEquals(10000, messages.get(0).what);
        ArrayList<ForumInfo> boards = (ArrayList<ForumInfo>) messages.get(0).obj;
        assertEquals(3, boards.size());
        assertEquals("闲聊", boards.get(0).types.get(0).name5);
        View row = new HotPostListAdapter(tab, boards, handler).getView(0, null, new LinearLayout(tab));
        assertEquals("综合讨论", ((TextView) row.findViewById(R.id.postsubject)).getText().toString());
        assertEquals("什么都可以聊", ((TextView) row.findViewById(R.id.postuserName)).getText().toString());
        // The stats line joins the today label, today's count, the posts label and the total with
        // no spaces: the one reply added above gives a today count of 1.
        assertEquals(tab.getString(R.string.coolyou_block_today) + "1" + tab.getString(R.string.coolyou_block_post) + "7",
                ((TextView) row.findViewById(R.id.postData)).getText().toString());
        // Clicking a row opens SubBlockActivity with the row's position and the whole board list.
        row.performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(SubBlockActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("blockPos", -1));
        assertEquals(3, ((List<?>) open.getSerializableExtra("mBlockListData")).size());
    }

    @Test
    public void sectorCatalogueForComposeIsGroupedAndCached() {
        BlockListManager manager = new BlockListManager(Robolectric.buildActivity(Activity.class).get(), handler, false);
        manager.requestBlockList(AppUtils.blockForumUrl, 550);
        TestForum.waitFor(() -> !messages.isEmpty());
        // The catalogue arrives under what 10008, and the manager then holds it grouped by sector.
        assertEquals(10008, messages.get(0).what);
        List<SectorInfo> sectors = manager.getBlockList();
        assertEquals(3, sectors.size());
        assertEquals("社区", sectors.get(0).name);
        assertEquals("综合讨论", sectors.get(0).forums.get(0).name3);
        assertEquals("手机玩机", sectors.get(1).forums.get(0).name3);
        // The same three sectors are also cached in AppState under "block".
        assertEquals(3, ((List<?>) AppState.getInstance().loadObject("block")).size());
    }
}
