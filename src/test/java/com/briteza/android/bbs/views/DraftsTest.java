/*
 * Writes one draft into the postcontent table through PostContentOpenHelper at schema version 1.
 * It then reopens the same database file at version 2 and checks that the row survived, can be
 * read newest first and can be deleted by its id.
 */
package com.briteza.android.bbs.views;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The drafts table as SendPostActivity writes it and MyDraftActivity reads it, kept across an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DraftsTest {

    @Test
    public void keepsDraftsAcrossUpgrade() {
        // Both helpers use the same file name, so the version-2 helper finds this version-1
        // database and must upgrade it.
        PostContentOpenHelper v1 = new PostContentOpenHelper(RuntimeEnvironment.getApplication(), "postcontent_brs.db", null, 1);
        ContentValues values = new ContentValues();
        values.put("title", "草稿标题");
        values.put("content", "草稿内容");
        values.put("postfid", "2");
        values.put("creattime", "1765700000");
        values.put("uid", "10001");
        v1.getWritableDatabase().insert("postcontent", null, values);
        // Closing releases the version-1 connection, so the next helper opens the file afresh and
        // sees the stored version 1.
        v1.close();

        PostContentOpenHelper v2 = new PostContentOpenHelper(RuntimeEnvironment.getApplication(), "postcontent_brs.db", null, 2);
        SQLiteDatabase db = v2.getWritableDatabase();
        Cursor c = db.query("postcontent", null, null, null, null, null, "creattime desc");
        c.moveToFirst();
        // Only one draft was written, so exactly one row must remain after the upgrade.
        assertEquals(1, c.getCount());
        assertEquals("草稿内容", c.getString(c.getColumnIndex("content")));
        // The insert set no id, so the value comes from the table. Deleting by that id must leave
        // the table empty.
        String[] id = {c.getString(c.getColumnIndex("id"))};
        c.close();
        db.delete("postcontent", "id= ?", id);
        assertEquals(0, db.query("postcontent", null, null, null, null, null, null).getCount());
    }
}
