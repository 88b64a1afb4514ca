/*
 * Robolectric tests of the user list screen in its following, fans and visitor modes, run against
 * the stub store with user 10001 logged in before every test. open starts the screen with a type
 * and uid and waits for the loading spinner to go. rows unwraps the list's header/footer adapter
 * to reach the data rows, and row builds the view for one position. Tests seed "users" and
 * "follows" before opening, then call paging and refresh directly and read row counts and row
 * views back.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import forumstub.Store;

/** User lists (MyFansActivity): following, fans, visitors; paging, retry, follow from a row. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest extends TestForum.Case {

    @Before
    public void setUp() {
        TestForum.login(app);
    }

    /**
     * "myinfo" is true for every type except "myvisitor".
     */
    private MyFansActivity open(String type, String uid) {
        Intent intent = new Intent(app, MyFansActivity.class).putExtra("type", type).putExtra("uid", uid)
                .putExtra("myinfo", !"myvisitor".equals(type));
        final MyFansActivity a = Robolectric.buildActivity(MyFansActivity.class, intent).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.loading_dataprogress).getVisibility() == View.GONE;
            }
        });
        return a;
    }

    /**
     * Null while the list has no adapter yet, as on the offline screen before a retry. Otherwise
     * the cast relies on the list wrapping its adapter in a HeaderViewListAdapter, which a
     * ListView does once it has headers or footers.
     */
    private static ListAdapter rows(MyFansActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.myfans_list)).getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    /**
     * No convertView is passed, so the adapter binds a fresh view for the position, and listeners
     * it sets there act on that row's data.
     */
    private static View row(MyFansActivity a, int position) {
        return rows(a).getView(position, null, (ListView) a.findViewById(R.id.myfans_list));
    }

    /**
     * Appends a row meaning uid follows followuid, in the same field order the follow request is
     * later expected to write.
     */
    private void addFollow(String uid, String followuid) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("followuid", followuid);
        store.list("follows").add(f);
    }

    @Test
    public void myFansListShowsRowsAndOpensProfile() {
        MyFansActivity a = open("myfans", "10001");
        // In the seeded store user 10001 has exactly one fan, 10002.
        assertEquals(1, rows(a).getCount());
        View row = row(a, 0);
        assertEquals("版主小王", ((TextView) row.findViewById(R.id.fans_name)).getText().toString());
        row.performClick();
        Intent profile = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(FansInfomationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("uid"));
    }

    @Test
    public void refreshDropsFansNoLongerFollowing() {
        // 10003 becomes a second fan. Because it was appended last, removing the last "follows"
        // row below removes just that follow.
        addFollow("10003", "10001");
        final MyFansActivity a = open("myfans", "10001");
        assertEquals(2, rows(a).getCount());
        store.list("follows").remove(store.list("follows").size() - 1);
        a.onPullRefresh();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).getCount() == 1;
            }
        });
    }

    @Test
    public void followFromVisitorRowStoresTheFollowAndMarksTheRow() {
        final MyFansActivity a = open("myvisitor", "10001");
        row(a, 0).findViewById(R.id.fans_guanzhu).performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The follow request is asynchronous, so the test waits for the row's model to be
                // marked as followed. Then it matches the exact JSON text of the stored row, which
                // depends on uid being written before followuid.
                return a.fans.get(0).followed;
            }
        });
        assertTrue(store.list("follows").toString().contains("{\"uid\":\"10001\",\"followuid\":\"10003\"}"));
    }

    @Test
    public void emptyListShowsItsTip() {
        MyFansActivity a = open("myguanzhu", "10003");
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_dataprogress_nodata).getVisibility());
        // User 10003 follows nobody, so the no-data panel shows the no-friend tip.
        assertEquals(a.getString(R.string.coolyou_no_friend),
                ((TextView) a.findViewById(R.id.reloading_nodata_tip)).getText().toString());
    }

    @Test
    public void loadMoreFetchesTheNextPage() {
        // Adds 22 fans with uids 200000 to 200021. The index is zero-padded to two digits, so i=3
        // gives "200003" and i=15 gives "200015".
        for (int i = 0; i < 22; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", "2000" + (i < 10 ? "0" + i : "" + i));
            u.addProperty("username", "fan" + i);
            store.list("users").add(u);
            addFollow(Store.str(u, "uid"), "10001");
        }
        final MyFansActivity a = open("myfans", "10001");
        // With 23 fans in all (22 plus 10002) the first page shows 10.
        assertEquals(10, rows(a).getCount());
        // A second stop at the end before page 2 arrives must not move on to page 3.
        a.onLoadMore();
        a.onLoadMore();
        TestForum.waitForAsyncTasks();
        assertEquals(2, a.currentPage);
        assertEquals(20, rows(a).getCount());
        assertEquals("fan2", ((TextView) row(a, 19).findViewById(R.id.fans_name)).getText().toString());
        a.onLoadMore();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The third page brings the last 3 rows, giving 23.
                return rows(a).getCount() == 23;
            }
        });
    }

    @Test
    public void offlineShowsFailPanelAndTapRetries() {
        // Keeps the current network info, then clears it so the screen starts with no connection.
        // The screen is built directly because open's spinner wait does not fit a screen that
        // shows the fail panel.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, MyFansActivity.class).putExtra("type", "myfans").putExtra("uid", "10001");
        final MyFansActivity a = Robolectric.buildActivity(MyFansActivity.class, intent).setup().get();
        View fail = a.findViewById(R.id.loading_dataprogress_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        // Restores the connection before the retry tap. rows can be null until a load succeeds, so
        // the wait checks for null before counting.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        fail.performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a) != null && rows(a).getCount() == 1;
            }
        });
    }
}
