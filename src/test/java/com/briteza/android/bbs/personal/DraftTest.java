/*
 * Checks the drafts screen against the real SQLite table postcontent instead of the fake server
 * store, so it does not extend TestForum.Case. setUp starts the test forum, signs in, places a new
 * PostContentOpenHelper in the static MainActivity.dbHelper, and inserts three drafts. Two belong
 * to user 10001, with creattime 100 and 200, and one belongs to 10002; that third draft must never
 * be listed or deleted. The count helper queries the same database to confirm what the screen's
 * deletes actually removed.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.square.SendPostActivity;
import com.briteza.android.bbs.views.PostContentOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** My drafts (MyDraftActivity): the drafts table of the signed-in user, reopen, edit-mode delete. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        TestForum.start();
        app = RuntimeEnvironment.getApplication();
        TestForum.login(app);
        // The static helper is set before any activity is built, and db is taken from that same
        // helper, so the test and the screen share one database.
        MainActivity.dbHelper = new PostContentOpenHelper(app, "postcontent_brs.db", null, 2);
        db = MainActivity.dbHelper.getWritableDatabase();
        // The creattime values decide the order: the draft at 200 is newer and must appear first.
        draft("旧草稿", "100", "10001");
        draft("新草稿", "200", "10001");
        draft("别人的草稿", "300", "10002");
    }

    /**
     * Inserts a single draft row with every column the screen reads. Times are stored as strings.
     */
    private void draft(String title, String time, String uid) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("content", title + "的内容");
        v.put("postfid", "2");
        v.put("posttypeid", "1");
        v.put("location", "");
        v.put("piclist", "");
        v.put("creattime", time);
        v.put("uid", uid);
        v.put("iskupai", "false");
        db.insert("postcontent", null, v);
    }

    private static ListAdapter rows(MyDraftActivity a) {
        ListView list = (ListView) a.findViewById(R.id.newsreply_list);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(MyDraftActivity a, int position) {
        return rows(a).getView(position, null, (ListView) a.findViewById(R.id.newsreply_list));
    }

    /**
     * Counts one user's rows with a parameterised query and closes the cursor before returning the
     * count.
     */
    private int count(String uid) {
        Cursor c = db.rawQuery("select count(*) from postcontent where uid = ?", new String[] {uid});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void listsMyDraftsNewestFirstAndReopensOneInCompose() {
        MyDraftActivity a = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        // Only the signed-in user's two drafts are listed; the 10002 draft is left out.
        assertEquals(2, rows(a).getCount());
        // Row 0 is the newest draft. Reopening it starts compose with its title and forum id.
        row(a, 0).performClick();
        Intent compose = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(SendPostActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals("新草稿", compose.getStringExtra("title"));
        assertEquals("2", compose.getStringExtra("postfid"));
    }

    @Test
    public void editModeDeletesTheSelectedDraftOnly() {
        MyDraftActivity a = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        // Edit mode shows the toolbar. Pressing delete with nothing selected only toasts.
        a.edit.performClick();
        assertEquals(View.VISIBLE, a.editOperate.getVisibility());
        a.findViewById(R.id.deleteimage).performClick();
        assertEquals(app.getString(R.string.coolyou_lettedelete_select), ShadowToast.getTextOfLatestToast());
        // Row 1 is the older draft. Selecting it and deleting removes just that row from both the
        // table and the adapter.
        row(a, 1).performClick();
        a.findViewById(R.id.deleteimage).performClick();
        assertEquals(1, count("10001"));
        assertEquals(1, rows(a).getCount());
        assertEquals("新草稿", ((com.briteza.android.bbs.square.DraftPost) rows(a).getItem(0)).title);
        // A second delete with nothing newly selected sends nothing and says so.
        ShadowToast.reset();
        // Toggling edit mode and deleting again with no selection leaves the table unchanged.
        a.edit.performClick();
        a.findViewById(R.id.deleteimage).performClick();
        assertEquals(1, count("10001"));
        assertEquals(app.getString(R.string.coolyou_lettedelete_select), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllThenDeleteLeavesTheEmptyPanel() {
        MyDraftActivity a = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        a.edit.performClick();
        // The looper is idled after select-all so the selection is applied before delete is
        // pressed.
        a.selectAll.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        a.findViewById(R.id.deleteimage).performClick();
        assertEquals(0, count("10001"));
        // The other user's draft survives select-all, which covers only the listed rows.
        assertEquals(1, count("10002"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_dataprogress_nodata).getVisibility());
    }
}
