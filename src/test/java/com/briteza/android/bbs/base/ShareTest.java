/*
 * Opens the share dialog through ShareHelper on a host activity and checks its five targets. A
 * target that is not installed gives a toast, the last one reveals the extra layout, and copy link
 * puts the title, a short thread link and the source text on the clipboard, then closes the
 * dialog. app comes from TestForum.Case.
 */
package com.briteza.android.bbs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.utils.ShareHelper;
import com.briteza.android.bbs.views.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share dialog (a target that is not installed, "other", copy link). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends TestForum.Case {

    @Test
    public void shareDialogFallsBackAndCopiesTheShortLink() {
        pullTestActivity host = Robolectric.buildActivity(pullTestActivity.class).setup().get();
        // The long viewthread link with tid=5 appears in the copied text as the short
        // thread-5-1-1.html form.
        ShareHelper.getInstance().showShareDialog(host, null,
                "http://forum.example/forum.php?mod=viewthread&tid=5&extra=page%3D1", "标题", "内容", null, "标题");
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        GridView targets = (GridView) dialog.findViewById(R.id.share_grid_old);
        assertEquals(5, targets.getAdapter().getCount());

        // Position 0 is the first target; it is not installed here, so its name plus the
        // "uninstalled" text is shown as a toast.
        targets.performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.coolyou_weixin) + app.getString(R.string.coolyou_app_uninstall),
                ShadowToast.getTextOfLatestToast());
        // The last position, 4, opens more_layout instead of sharing.
        targets.performItemClick(null, 4, 4);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.more_layout).getVisibility());

        dialog.findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is title, link and source string, separated by two spaces.
        assertEquals("标题  http://bbs.forum.example/thread-5-1-1.html  " + app.getString(R.string.coolyou_from_coolyou),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }
}
