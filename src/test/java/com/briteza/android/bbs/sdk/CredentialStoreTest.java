/*
 * Runs the two credential stores through the same Provider round trip: SettingsProvider on shared
 * preferences and SystemAccountProvider on AccountManager. roundTrip puts a record and reads each
 * field back. It then updates the password and the user, checking that each update keeps the other
 * field, and finally clears and expects null. The settings test also inspects the raw preference
 * keys. The account test shows AuthenticateActivity taking a stored temporary account from the
 * system store.
 */
package com.briteza.android.bbs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.briteza.android.bbs.R;
import com.zalrelor.uac.android.api.view.AuthenticateActivity;
import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.common.provider.Provider;
import com.zalrelor.uac.android.common.provider.RTKTEntity;
import com.zalrelor.uac.android.common.provider.SettingsProvider;
import com.zalrelor.uac.android.common.provider.SystemAccountProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The two credential stores behind AuthenticateActivity.getProvider(). */
@RunWith(RobolectricTestRunner.class)
public class CredentialStoreTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = Sdk.reset();
    }

    /**
     * Each write must return true. Updates are keyed by the current user name, so updateUser is
     * passed the old name and the new one.
     */
    private static void roundTrip(Provider store) {
        assertTrue(store.putRTKT(new RTKTEntity("13800000000", "pw123456", "10001", "r1")));
        RTKTEntity e = store.getRTKT();
        assertEquals("13800000000", e.getUser());
        assertEquals("pw123456", e.getPwd());
        assertEquals("10001", e.getUID());
        assertEquals("r1", e.getRTKT());
        assertTrue(store.updatePwd("13800000000", "newpw789"));
        assertEquals("newpw789", store.getRTKT().getPwd());
        assertTrue(store.updateUser("13800000000", "a@b.example"));
        assertEquals("a@b.example", store.getRTKT().getUser());
        assertEquals("newpw789", store.getRTKT().getPwd());
        assertTrue(store.clearRTKT());
        assertNull(store.getRTKT());
    }

    @Test
    public void settingsStoreKeepsEncodedPasswordUnderBothKeys() throws Exception {
        Provider store = SettingsProvider.get(ctx);
        roundTrip(store);
        // The record is stored again after roundTrip cleared it, so the raw preferences can be
        // inspected.
        store.putRTKT(new RTKTEntity("13800000000", "pw123456", "10001", "r1"));
        SharedPreferences prefs = ctx.getSharedPreferences("zalrelor_settings", Context.MODE_PRIVATE);
        String json = prefs.getString("persist.zalrelor.login", "");
        // The same JSON is written under both keys, and the plain password never appears in it.
        assertEquals(json, prefs.getString("persit.zalrelor.login", ""));
        assertFalse(json.contains("pw123456"));
        // a record found only under the misspelt key is still read
        prefs.edit().putString("persist.zalrelor.login", "").commit();
        assertEquals("10001", store.getRTKT().getUID());
    }

    @Test
    public void systemAccountStoreIsUsedWhenTheDeviceHasTheAccountType() {
        // Registering an authenticator for the account type gives the device that type, which the
        // system account store needs.
        shadowOf(AccountManager.get(ctx)).addAuthenticator("com.zalrelor.uac");
        Provider store = SystemAccountProvider.get(ctx);
        roundTrip(store);
        store.putRTKT(new RTKTEntity("CT10001", "pw123456", "10001", "r1"));
        // After one put there is exactly one account of the type.
        assertEquals(1, AccountManager.get(ctx).getAccountsByType("com.zalrelor.uac").length);

        Intent intent = new Intent("com.zalrelor.uac.LOGOUT");
        intent.setClass(ctx, AuthenticateActivity.class);
        // The dialog's temporary-password hint shows that the activity read the CT10001 record
        // from the system account store.
        Robolectric.buildActivity(AuthenticateActivity.class, intent).setup();
        EditText input = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.coolyou_tip_searthing);
        assertEquals(L10NString.getString("umgr_please_input_password_temp"), input.getHint().toString());
    }
}
