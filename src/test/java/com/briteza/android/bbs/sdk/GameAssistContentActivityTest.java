/*
 * Opens GameAssistContentActivity directly with the intent extras the floating panel sends, and
 * checks each page type: the user-info page (34), the temporary-account upgrade form (39) and the
 * two web pages (32, 33). start builds the intent, sets the activity up and idles the main looper,
 * so posted UI work is done before any assertion. Errors and results are read from the latest
 * toast and from started activities. Expected error texts come from rcodeText, so the tests follow
 * the SDK's localised table rather than fixed strings.
 */
package com.briteza.android.bbs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.zalrelor.uac.android.api.gameassist.GameAssistApi;
import com.zalrelor.uac.android.api.gameassist.GameAssistConfig;
import com.zalrelor.uac.android.api.gameassist.GameAssistContentActivity;
import com.zalrelor.uac.android.api.invoker.TKTResolver;
import com.zalrelor.uac.android.api.view.AssistActivity;
import com.zalrelor.uac.android.api.view.L10NString;
import com.zalrelor.uac.android.api.view.StringResource;
import com.zalrelor.uac.android.common.util.ContextUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The game-assist pages (user info 34, temporary-account upgrade 39, web pages 32/33). */
@RunWith(RobolectricTestRunner.class)
public class GameAssistContentActivityTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Each test starts from empty SDK preferences and singletons bound to this test's
        // Application.
        ctx = Sdk.reset();
    }

    @After
    public void tearDown() {
        // Only the user-info test sets this property; clearing it keeps a bound phone number from
        // reaching later tests in the same JVM.
        System.clearProperty("zalrelor.phone");
    }

    /**
     * uid 10001 with ticket tkt-10001 is the pair accepted in these tests; the stale ticket below
     * is refused. A null key adds no extra URL.
     */
    private GameAssistContentActivity start(int type, String username, String key, String url) {
        Intent intent = new Intent(ctx, GameAssistContentActivity.class);
        intent.putExtra("ACTIVITY_TYPE", type);
        intent.putExtra("uid", "10001");
        intent.putExtra("tkt", "tkt-10001");
        intent.putExtra("username", username);
        intent.putExtra("appId", "app1");
        if (key != null) {
            intent.putExtra(key, url);
        }
        GameAssistContentActivity activity =
                Robolectric.buildActivity(GameAssistContentActivity.class, intent).setup().get();
        // Idling runs the tasks the page posted during setup, so its views are filled before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Goes from result code to string key and then to the text for the current language, so
     * assertions match whatever the localisation table holds for that code.
     */
    private static String rcodeText(int rcode) {
        return L10NString.getString(StringResource.getKeyByRcode(rcode));
    }

    @Test
    public void userInfoShowsAccountAndOffersSwitchAndLink() throws Exception {
        // The page shows the bound phone from this property after its fixed label, as the
        // assertion below expects.
        System.setProperty("zalrelor.phone", "13800000000");
        // A cached PNG named by uid gives the avatar ImageView a drawable without any other
        // source.
        File dir = new File(ContextUtils.getContext().getCacheDir(), "zalrelor_photo");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "10001"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        GameAssistContentActivity activity = start(34, "10001", null, null);

        assertEquals("10001", ((TextView) activity.findViewById(R.id.coolyou_map_site_phone)).getText().toString());
        assertEquals("手机号码绑定:13800000000",
                ((TextView) activity.findViewById(R.id.coolyou_map_site_dialog_title)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.coolyou_repair_site_city_info)).getDrawable());

        // A one-element array lets the anonymous listener change the count.
        final int[] switched = {0};
        // The listener is registered on a second GameAssistApi; the list is static (Sdk clears
        // GameAssistApi.mSwitchingAccountList), so the page's switch control still reaches it.
        new GameAssistApi(activity, new TKTResolver(), "app1", new GameAssistConfig())
                .addOnSwitchingAccountListen(new GameAssistApi.SwitchingAccount() {
                    @Override
                    public void onSwitchingAccounts() {
                        switched[0]++;
                    }
                });
        activity.findViewById(R.id.coolyou_hello_answer).performClick();
        assertEquals(1, switched[0]);

        // This control opens AssistActivity with the accounts URL configured for the tests in its
        // url extra.
        activity.findViewById(R.id.coolyou_auto_answer).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://accounts.example/", link.getStringExtra("url"));

        // This control closes the page.
        activity.findViewById(R.id.coolyou_repair_site_province_info).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userInfoWithoutValidTicketShowsNotLoggedIn() {
        // The intent has no ACTIVITY_TYPE and carries a ticket the resolver does not accept; the
        // page is expected to toast the text for result code 4016.
        Intent intent = new Intent(ctx, GameAssistContentActivity.class);
        intent.putExtra("uid", "10001");
        intent.putExtra("tkt", "stale");
        Robolectric.buildActivity(GameAssistContentActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(rcodeText(4016), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeChecksInputCountsDownAndBindsThenLogsIn() {
        GameAssistContentActivity activity = start(39, "CT10001", null, null);
        EditText phone = (EditText) activity.findViewById(R.id.coolyou_price_query);
        Button getCode = (Button) activity.findViewById(R.id.coolyou_policy_parts_change);

        // Five digits are too short for a phone number, so the code button is refused with the
        // text for 5000.
        phone.setText("12345");
        getCode.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(rcodeText(5000), ShadowToast.getTextOfLatestToast());

        // A valid number starts a 60-second countdown: the button shows the seconds left and
        // cannot be clicked. After 61 s of looper time it shows its label again and is clickable.
        phone.setText("13800000000");
        getCode.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("60 秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        ((EditText) activity.findViewById(R.id.coolyou_policy_repair_item)).setText("1234");
        ((EditText) activity.findViewById(R.id.coolyou_function_operate)).setText("abcdef");
        // The confirmation differs from the password by one letter, so submitting is refused with
        // the text for 5002 and the page stays open.
        EditText confirm = (EditText) activity.findViewById(R.id.coolyou_repair_site_nearby);
        confirm.setText("abcdeg");
        activity.findViewById(R.id.coolyou_repair_site_list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(rcodeText(5002), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With a matching confirmation the binding succeeds, a success toast is shown and the page
        // finishes.
        confirm.setText("abcdef");
        activity.findViewById(R.id.coolyou_repair_site_list).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("临时账户升级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The page in the fragment container (support-v4 wraps a fragment's view in a frame). */
    private static WebView webView(GameAssistContentActivity activity) {
        // The container's first child is the frame that wraps the fragment's view, and its first
        // child is the WebView; this assumes one fragment is shown.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.coolyou_post_collection_sucess);
        return (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void webPagesShowConfiguredMessageAndForumAddresses() {
        // Type 32 takes its address from the message_url extra and type 33 from forum_url; the
        // WebView shadow records the last URL it loaded.
        GameAssistContentActivity message = start(32, "10001", "message_url", "http://forum.example/msg");
        WebView web = webView(message);
        assertEquals("http://forum.example/msg", shadowOf(web).getLastLoadedUrl());

        GameAssistContentActivity forum = start(33, "10001", "forum_url", "http://forum.example/forum.php");
        web = webView(forum);
        assertEquals("http://forum.example/forum.php", shadowOf(web).getLastLoadedUrl());
    }
}
