/*
 * Tests the password dialog that AuthenticateActivity shows for the LOGOUT, LOGIN and AUTHENTICATE
 * actions and for an unknown action. Before each test, Sdk.reset gives a fresh context. Each test
 * starts the activity with a fixed uid, ticket, username and app id. It then fills and clicks the
 * latest alert dialog through the helpers, which idle the main looper so the click's outcome is
 * applied before any assertion. A refused attempt leaves the dialog up, with the prompt set to the
 * text for the returned code. An accepted one finishes the activity with a result.
 */
package com.briteza.android.bbs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.zalrelor.uac.android.api.view.AuthenticateActivity;
import com.zalrelor.uac.android.api.view.FindpwdActivity;
import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.api.view.StringResource;
import com.zalrelor.uac.android.common.provider.RTKTEntity;
import com.zalrelor.uac.android.common.provider.SettingsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The password dialog AuthenticateActivity, started by its intent actions. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {

    /**
     * Context returned by Sdk.reset(), renewed before every test.
     */
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = Sdk.reset();
    }

    private AuthenticateActivity start(String action) {
        Intent intent = new Intent(action);
        intent.setClass(ctx, AuthenticateActivity.class);
        intent.putExtra("uid", "10001");
        intent.putExtra("tkt", "tkt-10001");
        intent.putExtra("username", "13800000000");
        intent.putExtra("appId", "app1");
        // setup() runs create, start and resume, so the dialog is already showing when this
        // returns.
        return Robolectric.buildActivity(AuthenticateActivity.class, intent).setup().get();
    }

    private static AlertDialog dialog() {
        // Every helper reads the latest alert dialog, so after a second activity starts they act
        // on that activity's dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The OK label sits on the negative button. */
    private static void clickOk(String password) {
        // A null password leaves the field untouched, which tests the empty case.
        if (password != null) {
            ((EditText) dialog().findViewById(R.id.coolyou_tip_searthing)).setText(password);
        }
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the click, so the result code and the prompt are set
        // before the checks.
        ShadowLooper.idleMainLooper();
    }

    private static String prompt() {
        return ((TextView) dialog().findViewById(R.id.coolyou_tip_loading)).getText().toString();
    }

    private static String rcodeText(int rcode) {
        // Resolves a result code to its key and then to the localised string. Tests can then
        // compare prompts without fixing their wording.
        return L10NString.getString(StringResource.getKeyByRcode(rcode));
    }

    @Test
    public void logoutNeedsPasswordThenFinishesOk() {
        AuthenticateActivity activity = start("com.zalrelor.uac.LOGOUT");
        assertEquals("确认", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(((TextView) dialog().findViewById(R.id.coolyou_bt_coolshop)).getText().toString()
                .contains("13800000000"));
        // the account line takes the dialog theme's text colour, as the password field does
        assertEquals(((TextView) dialog().findViewById(R.id.coolyou_tip_searthing)).getCurrentTextColor(),
                ((TextView) dialog().findViewById(R.id.coolyou_bt_coolshop)).getCurrentTextColor());

        // OK with an empty field yields the text for code 1003.
        clickOk(null);
        assertEquals(rcodeText(1003), prompt());
        assertTrue(dialog().isShowing()); // a failed check keeps the dialog up

        // "secret1" is accepted, so the activity finishes with RESULT_OK and the dialog is
        // dismissed.
        clickOk("secret1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(!dialog().isShowing());
    }

    @Test
    public void reloginReturnsNewTicket() {
        AuthenticateActivity activity = start("com.zalrelor.uac.LOGIN");
        clickOk("secret1");
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // On LOGIN the result carries the new rtkt, together with the uid and username given in
        // the intent.
        assertEquals("rtkt-10001", result.getStringExtra("rtkt"));
        assertEquals("10001", result.getStringExtra("uid"));
        assertEquals("13800000000", result.getStringExtra("username"));
    }

    @Test
    public void authenticateChecksPasswordAndUnknownActionIsRefused() {
        AuthenticateActivity activity = start("com.zalrelor.uac.AUTHENTICATE");
        clickOk("secret1");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // An unrecognised action is refused with code 1's text even with a valid password, and the
        // activity stays open.
        AuthenticateActivity other = start("com.zalrelor.uac.OTHER");
        clickOk("secret1");
        assertEquals(rcodeText(1), prompt());
        assertTrue(!other.isFinishing());
    }

    @Test
    public void cancelAndForgotPassword() {
        AuthenticateActivity activity = start("com.zalrelor.uac.LOGOUT");
        // The coolyou_tip_handing view starts FindpwdActivity without closing the dialog.
        dialog().findViewById(R.id.coolyou_tip_handing).performClick();
        assertEquals(FindpwdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The positive button cancels: the activity finishes with RESULT_CANCELED.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void temporaryAccountUsesStoredPassword() {
        // A stored record for user CT10001 switches the hint to the temporary-password text. OK
        // with an empty field then still succeeds.
        SettingsProvider.get(ctx).putRTKT(new RTKTEntity("CT10001", "pw123456", "10001", "r1"));
        AuthenticateActivity activity = start("com.zalrelor.uac.LOGOUT");
        EditText input = (EditText) dialog().findViewById(R.id.coolyou_tip_searthing);
        assertEquals(L10NString.getString("umgr_please_input_password_temp"), input.getHint().toString());
        clickOk(null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
