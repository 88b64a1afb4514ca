/*
 * Tests of the me tab (pager page 2). startMe starts the activity and caches the tab's fragment
 * and root view in fields that each test reads. user() returns the server-side record of uid
 * 10001, which tests edit to make the server's answer change. The checks read the tab's text
 * views, started intents, toasts, AppState fields and the "myinfo" preferences.
 */
package com.briteza.android.bbs.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.personal.MyDraftActivity;
import com.briteza.android.bbs.personal.MyFansActivity;
import com.briteza.android.bbs.personal.MyNewsActivity;
import com.briteza.android.bbs.personal.MyPostActivity;
import com.briteza.android.bbs.personal.UserInfoEditActivity;
import com.briteza.android.bbs.personal.UserSet;
import com.briteza.android.bbs.personal.myCollectActivity;
import com.briteza.android.bbs.utils.AppUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The "me" tab: profile, refresh, medals, check-in, rows and badges. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MainScreenTestBase {

    PersonalInfoFragment me;
    View view;

    MainActivity startMe() {
        MainActivity a = start();
        me = (PersonalInfoFragment) MainScreenTest.pages(a).getItem(2);
        view = me.getView();
        return a;
    }

    JsonObject user() {
        // The record that login() signs in as: the tests expect uid 10001 and the name 测试用户.
        return server.store.user("10001");
    }

    @Test
    public void loggedOutCardThenLoginFromARowShowsTheProfileAndMedals() {
        MainActivity a = startMe();
        assertEquals(a.getString(R.string.coolyou_myinfo_welcome), text(view, R.id.person_info_ID));
        assertEquals(a.getString(R.string.coolyou_myinfo_login), text(view, R.id.person_info_param1));
        assertEquals(View.GONE, view.findViewById(R.id.person_medal_layout).getVisibility());

        // The settings row opens UserSet even while logged out. The post row instead starts a
        // login, after which the card fills with the profile and no screen is opened.
        view.findViewById(R.id.mysetLayout).performClick();
        assertEquals(UserSet.class.getName(), nextStarted(a));
        view.findViewById(R.id.mypostLayout).performClick();
        waitFor(() -> "测试用户".equals(text(view, R.id.person_info_ID)));
        assertNull(nextStarted(a));
        waitFor(() -> view.findViewById(R.id.person_medal_layout).getVisibility() == View.VISIBLE);
        assertEquals("新人报到", text(view, R.id.person_medal_text1));
        assertEquals("热心回复", text(view, R.id.person_medal_text2));
        // The user has two medals, so the third slot is INVISIBLE: it is hidden but keeps its
        // place in the row.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.person_medal_img3).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.person_medal_text3).getVisibility());
        // The labels carry a text prefix before the number, so only the ending is compared.
        assertTrue(text(view, R.id.person_guanzhu).endsWith("1"));
        assertTrue(text(view, R.id.person_info_param2).endsWith("12"));
    }

    @Test
    public void resumeRefreshesTheProfileFromTheServer() {
        login();
        startMe();
        waitFor(() -> text(view, R.id.person_info_param2).endsWith("12"));
        // The server record is changed under the open tab; pausing and resuming must fetch it
        // again and show the new credits and name.
        user().addProperty("extcredits1", "99");
        user().addProperty("username", "新名字");
        controller.pause().resume();
        waitFor(() -> "新名字".equals(text(view, R.id.person_info_ID)));
        assertTrue(text(view, R.id.person_info_param2).endsWith("99"));
    }

    @Test
    public void checkInOncePerDay() {
        login();
        MainActivity a = startMe();
        // signFlag "0" means not yet signed today, as read from the profile; waiting for it
        // ensures the profile has loaded.
        waitFor(() -> "0".equals(AppState.getInstance().signFlag));
        view.findViewById(R.id.mysigneLayout).performClick();
        // The in-progress label appears at once, before the server answers.
        assertEquals(a.getString(R.string.coolyou_qiandaoing), text(view, R.id.sign_textview));
        // The signed label is the sign prefix, the day count 1 and the day suffix.
        String signed = a.getString(R.string.coolyou_apk_sign) + "1" + a.getString(R.string.coolyou_day);
        waitFor(() -> signed.equals(text(view, R.id.sign_textview)));
        assertEquals("签到成功，获得5神点", ShadowToast.getTextOfLatestToast());
        // The check-in adds 5 to the user's credits: 12 + 5 = 17.
        assertEquals("17", user().get("extcredits1").getAsString());
        assertTrue(view.findViewById(R.id.sign_Img).getVisibility() != View.VISIBLE);

        // already signed: a tap does nothing
        int toasts = ShadowToast.shownToastCount();
        view.findViewById(R.id.mysigneLayout).performClick();
        idle();
        assertEquals(signed, text(view, R.id.sign_textview));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void checkInRefusedByTheServerOrOfflineShowsTheIconAgain() {
        login();
        MainActivity a = startMe();
        waitFor(() -> "0".equals(AppState.getInstance().signFlag));
        // signed on another device since the profile was read
        user().getAsJsonObject("sign").addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        view.findViewById(R.id.mysigneLayout).performClick();
        waitFor(() -> "今天已经签过到了".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "1".equals(AppState.getInstance().signFlag));
        // After the refusal the flag is set to "1" and the credits stay at 12.
        assertEquals("12", user().get("extcredits1").getAsString());

        // The flag is put back to "0" so the tap gets past the already-signed check; offline, the
        // failure toast is shown at once without a request.
        AppState.getInstance().signFlag = "0";
        offline();
        view.findViewById(R.id.mysigneLayout).performClick();
        assertEquals(a.getString(R.string.coolyou_cool_cloud_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreens() {
        login();
        MainActivity a = startMe();
        waitFor(() -> "测试用户".equals(text(view, R.id.person_info_ID)));
        // Three parallel arrays: the row to tap, the screen it must open and its expected "type"
        // extra.
        int[] rows = {R.id.person_guanzhu, R.id.person_fans, R.id.person_visitor, R.id.mypostLayout,
                R.id.myletterLayout, R.id.mydraftLayout, R.id.mycollectionLayout, R.id.person_info_layout};
        Class<?>[] screens = {MyFansActivity.class, MyFansActivity.class, MyFansActivity.class, MyPostActivity.class,
                MyNewsActivity.class, MyDraftActivity.class, myCollectActivity.class, UserInfoEditActivity.class};
        String[] types = {"myguanzhu", "myfans", "myvisitor", null, null, null, null, null};
        for (int i = 0; i < rows.length; i++) {
            view.findViewById(rows[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
            // The three people rows and the profile row (index 7) must also pass the user's uid.
            if (i < 3 || i == 7) {
                assertEquals("10001", next.getStringExtra("uid"));
            }
        }
        // The profile row's intent also carries the current name and the renameflag.
        view.findViewById(R.id.person_info_layout).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("测试用户", edit.getStringExtra("username"));
        assertEquals("1", edit.getStringExtra("renameflag"));
    }

    @Test
    public void badgesFollowTheNoticeCounts() {
        login();
        MainActivity a = startMe();
        // The post and letter badges on the tab and the activity's own infoBadge all show once the
        // notice counts arrive.
        waitFor(() -> me.postBadge.isShown() && me.letterBadge.isShown() && a.infoBadge.isShown());
        SharedPreferences info = app.getSharedPreferences("myinfo", 0);
        int letters = info.getInt("totalLetterNum", 0);
        assertTrue(letters > 0);
        // The stored total is the sum of the post and letter counts.
        assertEquals(info.getInt("postNewNum", 0) + letters, info.getInt("totalNum", 0));
        assertTrue(info.getBoolean("showInfoBadge", false));

        // Opening the post row clears its count, so the total drops to the letter count; the
        // activity badge stays because letters remain.
        view.findViewById(R.id.mypostLayout).performClick();
        assertFalse(me.postBadge.isShown());
        assertEquals(0, info.getInt("postNewNum", -1));
        assertEquals(letters, info.getInt("totalNum", 0));
        assertTrue(a.infoBadge.isShown());

        // A message with what 504, sent to AppState's right-menu handler, clears the letter badge.
        // With both counts cleared, the activity badge and showInfoBadge go off.
        AppUtils.sendMessageWhat(AppState.getInstance().getRightMenu(), 504);
        idle();
        assertFalse(me.letterBadge.isShown());
        assertFalse(a.infoBadge.isShown());
        assertFalse(info.getBoolean("showInfoBadge", true));

        // A message with what 60010 raises the draft badge, which lights the activity badge again;
        // opening the drafts row clears it and showDraftBadge.
        AppUtils.sendMessageWhat(AppState.getInstance().getRightMenu(), 60010);
        idle();
        assertTrue(me.draftBadge.isShown());
        assertTrue(a.infoBadge.isShown());
        view.findViewById(R.id.mydraftLayout).performClick();
        assertFalse(me.draftBadge.isShown());
        assertFalse(info.getBoolean("showDraftBadge", true));
    }
}
