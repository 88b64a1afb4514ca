/*
 * Exercises the account screens under Robolectric: changing the password from settings, editing
 * the nickname, custom status and avatar on the profile editor, and the version-introduction page.
 * Each test builds an activity, simulates clicks and dialog input, and runs the main looper so
 * posted work finishes. It then checks toasts, started intents, view state, or the fake server
 * data in the inherited store. Tests that need a signed-in account call TestForum.login first, and
 * the unsigned path is checked on its own. Background loads are awaited with TestForum.waitFor
 * conditions rather than fixed delays.
 */
package com.briteza.android.bbs.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.TestForum;
import com.briteza.android.bbs.views.KupaiImageBroser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import forumstub.Store;

/** Change password, edit my profile (nickname, status, avatar) and the version introduction. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestForum.Case {

    /**
     * Fills the old, new and confirm fields, then presses confirm. Idling the main looper after
     * the click lets the toast and any result posted back to the UI thread arrive before the
     * caller asserts.
     */
    private static void type(ChangePassWord a, String oldPwd, String newPwd, String confirm) {
        ((EditText) a.findViewById(R.id.changepwd_old)).setText(oldPwd);
        ((EditText) a.findViewById(R.id.changepwd_new)).setText(newPwd);
        ((EditText) a.findViewById(R.id.changepwd_confirm)).setText(confirm);
        a.findViewById(R.id.dialog_confrim).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changePasswordFromSettingsSucceedsForTheSignedInAccount() {
        // Signing in first gives the password change a stored ticket; without one, the same input
        // ends in the common error toast, as the next test shows.
        TestForum.login(app);
        UserSet set = Robolectric.buildActivity(UserSet.class).setup().get();
        set.findViewById(R.id.userset_count_manage).performClick();
        // Under Robolectric the settings row only records the intent it would start. Building
        // ChangePassWord from that same intent follows the real navigation path.
        Intent started = Shadows.shadowOf(set).getNextStartedActivity();
        assertEquals(ChangePassWord.class.getName(), started.getComponent().getClassName());
        ChangePassWord a = Robolectric.buildActivity(ChangePassWord.class, started).setup().get();
        type(a, "old-secret", "new-secret", "new-secret");
        assertEquals(app.getString(R.string.coolyou_user_changepwd_success), ShadowToast.getTextOfLatestToast());
        // Success both toasts and closes the screen; the failure cases below leave it open.
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordChecksInputAndSignIn() {
        ChangePassWord a = Robolectric.buildActivity(ChangePassWord.class).setup().get();
        // The checks run in a fixed order: an empty old password is refused before the new and
        // confirm values are compared.
        type(a, "", "abc", "abc");
        assertEquals(app.getString(R.string.coolyou_user_changepwd_old_null), ShadowToast.getTextOfLatestToast());
        // The confirmation differs from the new password by one letter, so the mismatch toast wins
        // even though the old password is now filled.
        type(a, "old", "abc", "abd");
        assertEquals(app.getString(R.string.coolyou_user_changepwd_diff), ShadowToast.getTextOfLatestToast());
        // Valid input but no sign-in ticket stored.
        type(a, "old", "abc", "abc");
        assertEquals(app.getString(R.string.coolyou_userMangerCommonError), ShadowToast.getTextOfLatestToast());
        // The activity is rebuilt after signing in, so the last case starts from a new instance.
        TestForum.login(app);
        a = Robolectric.buildActivity(ChangePassWord.class).setup().get();
        // With a ticket present, an empty new password gets the generic failure toast instead of a
        // field-specific one, and the screen stays open.
        type(a, "old", "", "");
        assertEquals(app.getString(R.string.coolyou_user_changepwd_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    /**
     * Opens the profile editor for uid 10001. In these tests a renameflag of "0" allows one
     * nickname change and "1" means the nickname was already changed.
     */
    private UserInfoEditActivity openEdit(String renameFlag) {
        Intent intent = new Intent(app, UserInfoEditActivity.class).putExtra("uid", "10001")
                .putExtra("renameflag", renameFlag).putExtra("username", "测试用户").putExtra("custonstatus", "");
        return Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
    }

    /**
     * Idles first so the input dialog opened by the preceding click exists before it is looked up,
     * then types the answer and presses OK.
     */
    private static void answerDialog(String text) {
        ShadowLooper.idleMainLooper();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.custom_dialog_input)).setText(text);
        d.findViewById(R.id.custom_dialog_ok).performClick();
    }

    @Test
    public void renameNicknameOnceAndSetCustomStatus() {
        TestForum.login(app);
        // The store's flag is set to match the "0" passed in the intent, so the server side also
        // permits the rename.
        store.user("10001").addProperty("renameflag", "0");
        final UserInfoEditActivity a = openEdit("0");
        a.findViewById(R.id.userinfo_edit_nickname).performClick();
        // An over-long nickname is refused with the length toast. The editor stays usable, so the
        // next click can retry.
        answerDialog("一个太长太长太长的新昵称");
        assertEquals(app.getString(R.string.coolyou_nickname_length_failure), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.userinfo_edit_nickname).performClick();
        answerDialog("新名字");
        // The rename finishes asynchronously. The label update is awaited before the store's
        // username is checked.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "新名字".equals(a.nicknameText.getText().toString());
            }
        });
        assertEquals("新名字", Store.str(store.user("10001"), "username"));

        a.findViewById(R.id.userinfo_edit_title).performClick();
        answerDialog("今天也要加油");
        // The custom status follows the same dialog path and is stored under custonstatus.
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "今天也要加油".equals(a.titleText.getText().toString());
            }
        });
        assertEquals("今天也要加油", Store.str(store.user("10001"), "custonstatus"));

        // The nickname can be changed only once.
        UserInfoEditActivity again = openEdit("1");
        // With renameflag "1" the nickname click only toasts and opens no dialog.
        again.findViewById(R.id.userinfo_edit_nickname).performClick();
        assertEquals(app.getString(R.string.coolyou_mynickname_has_fix), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageIsUploadedAsTheNewAvatar() throws Exception {
        TestForum.login(app);
        final UserInfoEditActivity a = openEdit("1");
        // Tapping the avatar starts the image picker, marked with fromHeadEdit so the picker knows
        // the request came from the avatar.
        a.findViewById(R.id.userinfo_edit_head).performClick();
        Intent picker = Shadows.shadowOf(a).getNextStartedActivity();
        assertTrue(picker.getBooleanExtra("fromHeadEdit", false));
        ArrayList<Uri> picked = TestForum.pickImage(new File(app.getCacheDir(), "head.png"));
        // Hands back the chosen image URIs under ImageBrowser.selectImage with request code 100,
        // as the picker would, which starts the upload.
        Shadows.shadowOf(a).receiveResult(picker, 100, new Intent().putParcelableArrayListExtra("ImageBrowser.selectImage", picked));
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // pendingTitle becomes non-null once the upload completes. Its value must equal
                // the headurl the store recorded.
                return a.pendingTitle != null;
            }
        });
        assertEquals(a.pendingTitle, Store.str(store.user("10001"), "headurl"));
    }

    @Test
    public void versionIntroShowsTitleTextAndImageThatOpensTheBrowser() {
        // The introduction loads asynchronously, and the data layout becomes visible only when the
        // load has finished.
        final VersionIntroActivity a = Robolectric.buildActivity(VersionIntroActivity.class).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.dataLayout.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("1.0.0 版本介绍", a.codeTitleText.getText().toString());
        // The first child of contentLayout holds one entry: a text view followed by an image view.
        LinearLayout body = (LinearLayout) a.contentLayout.getChildAt(0);
        assertEquals(2, body.getChildCount());
        assertTrue(((TextView) body.getChildAt(0)).getText().toString().startsWith("新版首页"));
        ((ImageView) body.getChildAt(1)).performClick();
        Intent browser = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(KupaiImageBroser.class.getName(), browser.getComponent().getClassName());
        assertEquals(0, browser.getIntExtra("imageIndex", -1));
        List<?> urls = (List<?>) browser.getSerializableExtra("imgOringinalUrlList");
        assertEquals("http://bbs.forum.example/data/attachment/forum/v100.png", urls.get(0));
    }

    @Test
    public void versionIntroLoadFailureShowsFailPanelAndTapReloads() {
        com.google.gson.JsonArray intros = store.list("versionintros");
        // A deep copy is kept so the entries can be restored later, because the loop below empties
        // the live array.
        final com.google.gson.JsonArray saved = intros.deepCopy();
        // Removing items one by one clears the store's own array instead of replacing it, so the
        // next load finds no introductions and fails.
        while (intros.size() > 0) {
            intros.remove(0);
        }
        final VersionIntroActivity a = Robolectric.buildActivity(VersionIntroActivity.class).setup().get();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.failLayout.getVisibility() == View.VISIBLE;
            }
        });
        // The entries are restored before the retry, so tapping the fail panel reloads
        // successfully.
        intros.addAll(saved);
        a.failLayout.performClick();
        TestForum.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.dataLayout.getVisibility() == View.VISIBLE;
            }
        });
        // After a successful reload the fail panel is hidden again.
        assertEquals(View.GONE, a.failLayout.getVisibility());
    }
}
