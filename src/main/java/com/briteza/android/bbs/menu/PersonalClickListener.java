/*
 * Routes every click on the profile page by view id. Settings opens whether or not the user is
 * logged in. Every other id needs a login first; without one, the listener either shows a
 * network-error toast or starts a login whose completion calls back into the fragment. Once the
 * user is logged in, each target logs an analytics event and starts its activity, passing the
 * static PersonalInfoFragment.uid where a user is needed. The post, letter and draft entries also
 * clear their badge, both on screen and in the "myinfo" preferences, before leaving.
 */
package com.briteza.android.bbs.menu;

import android.content.Intent;
import android.view.View;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.LoginActivity;
import com.briteza.android.bbs.personal.MyDraftActivity;
import com.briteza.android.bbs.personal.MyFansActivity;
import com.briteza.android.bbs.personal.MyNewsActivity;
import com.briteza.android.bbs.personal.MyPostActivity;
import com.briteza.android.bbs.personal.UserInfoEditActivity;
import com.briteza.android.bbs.personal.UserSet;
import com.briteza.android.bbs.personal.myCollectActivity;
import com.umeng.analytics.MobclickAgent;

class PersonalClickListener
  implements View.OnClickListener
{
  final PersonalInfoFragment fragment;

  PersonalClickListener(PersonalInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    // Settings is checked before the login test so it stays reachable while logged out.
    if (R.id.mysetLayout == v.getId())
    {
      MobclickAgent.onEvent(this.fragment.activity, "mySet");
      this.fragment.startActivity(new Intent(this.fragment.context, UserSet.class));
    }
    else if (!com.briteza.android.bbs.utils.AppUtils.isLoggedIn(this.fragment.context))
    {
      // Everything except settings requires a login first.
      if (!com.briteza.android.bbs.utils.NetworkUtils.isNetworkAvailable(this.fragment.context))
      {
        this.fragment.showToast(R.string.coolyou_cool_cloud_network_error);
      }
      else
      {
        // The fragment is the login listener, so onComplete redraws the profile when login
        // completes.
        LoginActivity loginActivity = new LoginActivity(this.fragment.context, false);
        loginActivity.setLoginListener(this.fragment);
        loginActivity.login2();
      }
    }
    else
    {
      // One empty Intent serves all branches below, and each fills in its own extras and class; an
      // id matching none of them starts nothing.
      Intent intent = new Intent();
      int i = v.getId();
      if (R.id.person_guanzhu == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myAttention");
        // Follow, fans and visitor all open MyFansActivity, each with its own "type" value.
        intent.putExtra("type", "myguanzhu");
        intent.putExtra("uid", PersonalInfoFragment.uid);
        intent.putExtra("myinfo", true);
        intent.setClass(this.fragment.context, MyFansActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.person_fans == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myFans");
        intent.putExtra("type", "myfans");
        intent.putExtra("uid", PersonalInfoFragment.uid);
        intent.putExtra("myinfo", true);
        intent.setClass(this.fragment.context, MyFansActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.person_visitor == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myVisitor");
        intent.putExtra("type", "myvisitor");
        intent.putExtra("uid", PersonalInfoFragment.uid);
        intent.setClass(this.fragment.context, MyFansActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.mypostLayout == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myPost");
        // The count is reset only if the badge was showing. Hiding it first matters, because
        // hideInfoBadgeIfNone then sees the post badge as gone and can clear the info badge as
        // well.
        if (this.fragment.postBadge.isShown())
        {
          this.fragment.postBadge.hide();
          this.fragment.clearPostBadge();
        }
        this.fragment.hideInfoBadgeIfNone();
        // The stored flag is cleared on every tap, so restoreBadges will not show this badge again
        // when the view is rebuilt.
        this.fragment.infoPrefs.edit().putBoolean("showPostBadge", false).commit();
        intent.setClass(this.fragment.context, MyPostActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.myletterLayout == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myLetter");
        // Same order as for posts: hide the badge, set the letter count to 0 and rebroadcast the
        // remaining post count, then re-check the info badge.
        if (this.fragment.letterBadge.isShown())
        {
          this.fragment.letterBadge.hide();
          this.fragment.clearLetterBadge();
        }
        this.fragment.hideInfoBadgeIfNone();
        this.fragment.infoPrefs.edit().putBoolean("showLetterBadge", false).commit();
        intent.setClass(this.fragment.context, MyNewsActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.mydraftLayout == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myDraft");
        // The draft badge has no stored count and is not part of the info-badge check, so only its
        // view and its stored flag are cleared.
        this.fragment.draftBadge.hide();
        this.fragment.infoPrefs.edit().putBoolean("showDraftBadge", false).commit();
        intent.setClass(this.fragment.context, MyDraftActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.mycollectionLayout == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myCollection");
        intent.setClass(this.fragment.context, myCollectActivity.class);
        this.fragment.startActivity(intent);
      }
      else if (R.id.mysigneLayout == i)
      {
        // Sign-in needs the network even when logged in. When signFlag is already "1" the tap does
        // nothing; otherwise signIn starts the request and shows progress.
        if (!com.briteza.android.bbs.utils.NetworkUtils.isNetworkAvailable(this.fragment.context))
          this.fragment.showToast(R.string.coolyou_cool_cloud_network_error);
        else if (!"1".equals(this.fragment.app.signFlag))
          this.fragment.signIn();
      }
      else if (R.id.person_info_layout == i)
      {
        MobclickAgent.onEvent(this.fragment.activity, "myHeaderClick");
        // The editor receives the profile fields last read by loadUserInfo, so they are only as
        // fresh as the "myinfo" preferences.
        intent.setClass(this.fragment.context, UserInfoEditActivity.class);
        intent.putExtra("uid", PersonalInfoFragment.uid);
        intent.putExtra("myheadurl", this.fragment.headUrl);
        intent.putExtra("renameflag", this.fragment.renameFlag);
        intent.putExtra("ishonor", this.fragment.honorFlag);
        intent.putExtra("istest", this.fragment.testFlag);
        intent.putExtra("custonstatus", this.fragment.customStatus);
        intent.putExtra("username", this.fragment.userName);
        this.fragment.startActivity(intent);
      }
    }
  }
}
