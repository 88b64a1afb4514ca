/*
 * Draws the logged-in user's profile page and keeps its notification badges in step with stored
 * counts. onCreateView inflates the layout, binds each clickable row to one shared
 * PersonalClickListener, creates the badges and restores their visibility from the "myinfo"
 * preferences. It then either draws the profile from those preferences and starts MedalLoadTask,
 * or shows the logged-out look. A NewsAlarmReceiver registered there and removed in onDestroy
 * switches between those two looks on broadcast. The click listener also edits the badge flags and
 * the post, letter and total counts kept in "myinfo", and onResume and setUserVisibleHint refresh
 * counts through ProfileSignTask and NoticeCountTask while logged in.
 */
package com.briteza.android.bbs.menu;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.utils.AppUtils;
import com.briteza.android.bbs.views.BadgeView;
import com.briteza.android.bbs.views.GifView;

@SuppressLint({ "HandlerLeak" })
public class PersonalInfoFragment extends com.briteza.android.bbs.base.BaseFragment2
  implements com.briteza.android.bbs.base.PullCallback
{
  private static String propertiesName = "coolyou_properties";
  int[] medalImageIds = { R.id.person_medal_img1, R.id.person_medal_img2, R.id.person_medal_img3, R.id.person_medal_img4, R.id.person_medal_img5 };
  int[] medalTextIds = { R.id.person_medal_text1, R.id.person_medal_text2, R.id.person_medal_text3, R.id.person_medal_text4, R.id.person_medal_text5 };
  BadgeMessageHandler handler = new BadgeMessageHandler(this);
  LinearLayout medalLayout;
  SharedPreferences loginPrefs;
  SharedPreferences infoPrefs;
  // The application's left-menu handler; requestInfoRefresh and hideInfoBadgeIfNone post the
  // message codes 60001 and 60002 to it.
  WeakMainHandler eventBus;
  private String shenDian;
  private String shenJi;
  private int postNewNum;
  private int letterNum;
  int totalNum;
  public BadgeView infoBadge;
  public BadgeView postBadge;
  public BadgeView letterBadge;
  public BadgeView draftBadge;
  public BadgeView settingsBadge;
  private Bitmap defaultHead;
  private ImageView headImage;
  private TextView userIdText;
  private TextView shenJiText;
  private TextView infoText;
  private TextView followText;
  private TextView fansText;
  private TextView visitorText;
  private TextView postText;
  private TextView letterText;
  private TextView draftText;
  private TextView groupText;
  private TextView collectionText;
  private TextView settingsText;
  private TextView creditText;
  ImageView signImage;
  GifView signProgress;
  private TextView signText;
  private TextView titleText;
  private RelativeLayout signLayout;
  private RelativeLayout postLayout;
  private RelativeLayout letterLayout;
  private RelativeLayout draftLayout;
  private RelativeLayout collectionLayout;
  private RelativeLayout settingsLayout;
  private RelativeLayout infoLayout;
  private ImageView idVerifiedIcon;
  private ImageView honorIcon;
  private ImageView testIcon;
  private SharedPreferences propsPrefs;
  private String vipFlag;
  String customStatus;
  String userName;
  String headUrl;
  String renameFlag;
  String honorFlag;
  String testFlag;
  // Static so PersonalClickListener can read it without an instance. loadUserInfo overwrites it,
  // and it is null before the first call or when no "uid" is stored.
  static String uid;
  private ScrollView scrollView;
  String pageFlag = "1";
  String densityLevel = "1";
  // Set to null by unregisterNewsReceiver, after which registerNewsReceiver skips registration.
  private BroadcastReceiver newsReceiver = new NewsAlarmReceiver(this);
  // A single listener instance serves every clickable view and tells them apart by view id.
  View.OnClickListener clickListener = new PersonalClickListener(this);

  // Maps the screen width to a level: "1" up to 540px, "2" up to 720px, "3" otherwise.
  private String densityLevel(Context ctx)
  {
    int i = ctx.getResources().getDisplayMetrics().widthPixels;
    String str;
    // Only widths from 480 to 540 pixels give "1". A width of 600 gives "2", while 400, like 1080,
    // falls through to "3".
    if ((480 <= i) && (i <= 540))
      str = "1";
    else if ((540 < i) && (i <= 720))
      str = "2";
    else
      str = "3";
    return str;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.loginPrefs = this.context.getSharedPreferences("mylogindata", Context.MODE_PRIVATE);
    this.infoPrefs = this.context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
    // Mode 4 is Context.MODE_MULTI_PROCESS, which makes the preferences file be re-read when
    // another process has changed it.
    this.propsPrefs = this.context.getSharedPreferences(propertiesName, 4);
    this.eventBus = this.app.getLeftMenu();
    this.app.setBadgeHandler(new BadgeMessageHandler(this));
    // Computed once for each creation, so the field's initial "1" only holds until this line.
    this.densityLevel = densityLevel(this.context);
  }

  private void bindViews(View view)
  {
    // Every id looked up here must exist in the coolyou_myinfomation layout, or the later calls on
    // these fields throw a NullPointerException.
    this.scrollView = ((ScrollView)view.findViewById(R.id.userinfo_scrollview));
    this.medalLayout = ((LinearLayout)view.findViewById(R.id.person_medal_layout));
    this.infoLayout = ((RelativeLayout)view.findViewById(R.id.person_info_layout));
    this.idVerifiedIcon = ((ImageView)view.findViewById(R.id.person_ID_V));
    this.honorIcon = ((ImageView)view.findViewById(R.id.person_group_honor));
    this.testIcon = ((ImageView)view.findViewById(R.id.person_group_test));
    this.titleText = ((TextView)view.findViewById(R.id.person_info_title));
    this.followText = ((TextView)view.findViewById(R.id.person_guanzhu));
    this.fansText = ((TextView)view.findViewById(R.id.person_fans));
    this.visitorText = ((TextView)view.findViewById(R.id.person_visitor));
    this.infoLayout.setOnClickListener(this.clickListener);
    this.followText.setOnClickListener(this.clickListener);
    this.fansText.setOnClickListener(this.clickListener);
    this.visitorText.setOnClickListener(this.clickListener);
    this.headImage = ((ImageView)view.findViewById(R.id.myhead));
    this.userIdText = ((TextView)view.findViewById(R.id.person_info_ID));
    this.groupText = ((TextView)view.findViewById(R.id.person_info_group));
    this.creditText = ((TextView)view.findViewById(R.id.person_info_param1));
    this.shenJiText = ((TextView)view.findViewById(R.id.person_info_param2));
    this.postLayout = ((RelativeLayout)view.findViewById(R.id.mypostLayout));
    this.postText = ((TextView)view.findViewById(R.id.mypostTX));
    this.letterLayout = ((RelativeLayout)view.findViewById(R.id.myletterLayout));
    this.letterText = ((TextView)view.findViewById(R.id.myletterTX));
    this.letterLayout.setOnClickListener(this.clickListener);
    this.draftLayout = ((RelativeLayout)view.findViewById(R.id.mydraftLayout));
    this.draftText = ((TextView)view.findViewById(R.id.mydraftTX));
    this.draftLayout.setOnClickListener(this.clickListener);
    this.collectionLayout = ((RelativeLayout)view.findViewById(R.id.mycollectionLayout));
    this.collectionText = ((TextView)view.findViewById(R.id.mycollectionTX));
    this.settingsLayout = ((RelativeLayout)view.findViewById(R.id.mysetLayout));
    this.settingsText = ((TextView)view.findViewById(R.id.mysetTX));
    this.signText = ((TextView)view.findViewById(R.id.sign_textview));
    this.signImage = ((ImageView)view.findViewById(R.id.sign_Img));
    this.signProgress = ((GifView)view.findViewById(R.id.sign_progress));
    // The animation is set up here so that signIn only has to make it visible.
    this.signProgress.setMovieResource(R.raw.coolyou_loading);
    this.signLayout = ((RelativeLayout)view.findViewById(R.id.mysigneLayout));
    this.postLayout.setOnClickListener(this.clickListener);
    this.collectionLayout.setOnClickListener(this.clickListener);
    this.settingsLayout.setOnClickListener(this.clickListener);
    this.signLayout.setOnClickListener(this.clickListener);
  }

  final void loadHead(String url, ImageView target)
  {
    // The result reaches the target through AvatarLoadListener, which ignores failures and null
    // bitmaps.
    this.app.imageLoader.fetchBitmapWithListener(url, new AvatarLoadListener(this, target));
  }

  private void registerNewsReceiver()
  {
    if (this.newsReceiver != null)
    {
      IntentFilter filter = new IntentFilter();
      if (filter != null)
      {
        filter.addAction("com.yulong.android.coolyou.newsalarm");
        filter.addAction("com.yulong.android.coolyou.canclenewsalarm");
        // The receiver only hears broadcasts sent while it is registered; onDestroy removes it.
        this.context.registerReceiver(this.newsReceiver, filter);
      }
    }
  }

  private void unregisterNewsReceiver()
  {
    if (this.newsReceiver != null)
    {
      // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
      // field is nulled to make a second call skip this step.
      this.context.unregisterReceiver(this.newsReceiver);
      this.newsReceiver = null;
    }
  }

  // Shows zero counts and the default head, hides the medal row, the verified, honor and test
  // icons, the title and the group, and resets the sign text. It leaves the notification badges
  // and the stored preferences untouched.
  final void showLoggedOutState()
  {
    this.medalLayout.setVisibility(View.GONE);
    // Count labels use a tab, colon, tab separator, giving the label followed by "\t:\t0", the
    // same format loadUserInfo uses.
    String str1 = getResources().getString(R.string.coolyou_guanzhu) + "\t:\t0";
    String str2 = getResources().getString(R.string.coolyou_fans) + "\t:\t0";
    String str3 = getResources().getString(R.string.coolyou_visitor) + "\t:\t0";
    this.headImage.setImageBitmap(this.defaultHead);
    this.idVerifiedIcon.setVisibility(View.GONE);
    this.honorIcon.setVisibility(View.GONE);
    this.testIcon.setVisibility(View.GONE);
    this.titleText.setVisibility(View.GONE);
    this.groupText.setVisibility(View.GONE);
    this.userIdText.setText(getResources().getString(R.string.coolyou_myinfo_welcome));
    this.creditText.setText(getResources().getString(R.string.coolyou_myinfo_login));
    this.shenJiText.setVisibility(View.INVISIBLE);
    this.followText.setText(str1);
    this.fansText.setText(str2);
    this.visitorText.setText(str3);
    this.signText.setText(getResources().getString(R.string.coolyou_qiandao));
  }

  // Reads only local preferences and never the network, so it shows whatever was last stored.
  // Counts and flags fall back to "0"; uid, avatar status, head URL, custom status and group title
  // have no fallback and may be null.
  final void loadUserInfo()
  {
    SharedPreferences prefs = this.infoPrefs;
    uid = prefs.getString("uid", null);
    String str1 = this.infoPrefs.getString("avatarstatus", null);
    this.renameFlag = this.infoPrefs.getString("renameflag", "1");
    this.headUrl = this.infoPrefs.getString("myheadurl", null);
    this.userName = this.infoPrefs.getString("username", getString(R.string.coolyou_user_nametx));
    this.vipFlag = this.infoPrefs.getString("vipflag", "0");
    this.honorFlag = this.infoPrefs.getString("ishonor", "0");
    this.testFlag = this.infoPrefs.getString("istest", "0");
    this.customStatus = this.infoPrefs.getString("custonstatus", null);
    this.shenDian = this.infoPrefs.getString("shendian", "0");
    this.shenJi = this.infoPrefs.getString("shenji", "0");
    String str2 = this.infoPrefs.getString("grouptitle", null);
    String str3 = this.infoPrefs.getString("fans", "0");
    String str4 = this.infoPrefs.getString("followers", "0");
    String str5 = this.infoPrefs.getString("views", "0");
    String str6 = getResources().getString(R.string.coolyou_guanzhu) + "\t:\t" + str3;
    String str7 = getResources().getString(R.string.coolyou_fans) + "\t:\t" + str4;
    String str8 = getResources().getString(R.string.coolyou_visitor) + "\t:\t" + str5;
    // The default head is used when the URL is empty or avatarstatus is "0"; otherwise the loader
    // fetches the URL into the head view.
    if (("".equals(this.headUrl)) || ("0".equals(str1)))
      this.headImage.setImageBitmap(this.defaultHead);
    else
      this.app.imageLoader.displayInto(this.headUrl, this.headImage);
    this.followText.setText(str6);
    this.fansText.setText(str7);
    this.visitorText.setText(str8);
    this.userIdText.setText(this.userName);
    // A flag counts as set only when it equals "1", and honor and test also turn on the verified
    // icon. This method only ever turns icons on; showLoggedOutState is what hides them.
    if (this.vipFlag.equals("1"))
      this.idVerifiedIcon.setVisibility(View.VISIBLE);
    if (this.honorFlag.equals("1"))
    {
      this.honorIcon.setVisibility(View.VISIBLE);
      this.groupText.setVisibility(View.GONE);
      this.idVerifiedIcon.setVisibility(View.VISIBLE);
    }
    if (this.testFlag.equals("1"))
    {
      this.testIcon.setVisibility(View.VISIBLE);
      this.idVerifiedIcon.setVisibility(View.VISIBLE);
    }
    // A null or empty status leaves the title view as it was.
    if ((this.customStatus != null) && (!this.customStatus.equals("")))
    {
      this.titleText.setVisibility(View.VISIBLE);
      this.titleText.setText(this.customStatus);
    }
    this.groupText.setVisibility(View.VISIBLE);
    this.groupText.setText(str2);
    this.creditText.setText(getResources().getString(R.string.coolyou_user_credit) + "\t" + this.shenJi);
    this.shenJiText.setVisibility(View.VISIBLE);
    this.shenJiText.setText(getResources().getString(R.string.coolyou_user_money) + "\t" + this.shenDian);
    this.signLayout.setVisibility(View.VISIBLE);
    this.postText.setText(getResources().getString(R.string.coolyou_mypost));
    this.collectionText.setText(getResources().getString(R.string.coolyou_mycollection));
    // The sign row depends on the app's signFlag and signDays rather than these preferences, so it
    // is redrawn last.
    updateSignState();
  }

  private void loadUserInfoRemote()
  {
    // Starts the server fetch in MedalLoadTask. loadUserInfo has normally drawn the stored data
    // already, so the page is not blank while the task runs.
    new MedalLoadTask(this).execute(new Void[0]);
  }

  // Starts the sign-in request and shows the progress animation meanwhile.
  final void signIn()
  {
    // onPostExecute runs on the UI thread only after this method returns, so the progress state
    // set below is in place before any result arrives.
    new SignInTask(this).execute(new Void[0]);
    this.signProgress.setVisibility(View.VISIBLE);
    this.signImage.setVisibility(View.GONE);
    this.signText.setText(R.string.coolyou_qiandaoing);
  }

  final void fetchNewsCount()
  {
    new ProfileSignTask(this).execute(new Void[0]);
  }

  final void requestInfoRefresh()
  {
    AppUtils.sendMessageWhat(this.eventBus, 60001);
  }

  // Clears the info badge once none of the post, letter and settings badges is shown.
  final void hideInfoBadgeIfNone()
  {
    // The draft badge is not checked, so a visible draft badge does not keep the info badge alive.
    if ((!this.postBadge.isShown()) && (!this.letterBadge.isShown()) && (!this.settingsBadge.isShown()))
    {
      this.infoPrefs.edit().putBoolean("showInfoBadge", false).commit();
      // The stored flag is already false by the time message 60002 is sent.
      AppUtils.sendMessageWhat(this.eventBus, 60002);
    }
  }

  // Resets the post count and makes the total equal to the letter count alone. For example, 3 new
  // posts and 2 letters give a total of 2, which is saved and broadcast by sendShowNumBroadcast.
  final void clearPostBadge()
  {
    this.infoPrefs.edit().putInt("postNewNum", 0).commit();
    this.letterNum = this.infoPrefs.getInt("totalLetterNum", 0);
    this.totalNum = this.letterNum;
    this.infoPrefs.edit().putInt("totalNum", this.totalNum).commit();
    AppUtils.sendShowNumBroadcast(this.context, this.totalNum);
  }

  // Mirror of clearPostBadge: letters go to 0 and the total becomes the stored post count, so 3
  // posts and 2 letters leave a total of 3.
  final void clearLetterBadge()
  {
    this.infoPrefs.edit().putInt("totalLetterNum", 0).commit();
    this.postNewNum = this.infoPrefs.getInt("postNewNum", 0);
    this.totalNum = this.postNewNum;
    this.infoPrefs.edit().putInt("totalNum", this.totalNum).commit();
    AppUtils.sendShowNumBroadcast(this.context, this.totalNum);
  }

  private void initBadges()
  {
    // Must run after bindViews, since each badge attaches to a view found there.
    this.infoBadge = new BadgeView(this.context, this.infoText);
    this.infoBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
    this.postBadge = new BadgeView(this.context, this.postText);
    this.postBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
    this.draftBadge = new BadgeView(this.context, this.draftText);
    this.draftBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
    this.letterBadge = new BadgeView(this.context, this.letterText);
    this.letterBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
    this.settingsBadge = new BadgeView(this.context, this.settingsText);
    this.settingsBadge.setBackgroundResource(R.drawable.coolyou_info_tip);
  }

  private void restoreBadges()
  {
    // Only the three flags written by the click listener are restored; the info and settings
    // badges are not restored here.
    Boolean showPostBadge = Boolean.valueOf(this.infoPrefs.getBoolean("showPostBadge", false));
    Boolean showLetterBadge = Boolean.valueOf(this.infoPrefs.getBoolean("showLetterBadge", false));
    Boolean showDraftBadge = Boolean.valueOf(this.infoPrefs.getBoolean("showDraftBadge", false));
    if (showPostBadge.booleanValue())
      this.postBadge.show();
    if (showLetterBadge.booleanValue())
      this.letterBadge.show();
    if (showDraftBadge.booleanValue())
      this.draftBadge.show();
  }

  // Called when the login started by PersonalClickListener completes: it draws the stored data,
  // starts the server fetch, then dismisses the loading dialog.
  @Override
  public void onComplete()
  {
    loadUserInfo();
    loadUserInfoRemote();
    AppUtils.dismissLoadingDialog();
  }

  public void showToast(int resId)
  {
    Toast.makeText(this.activity, resId, Toast.LENGTH_LONG).show();
  }

  @Override
  public void scrollToTop()
  {
    this.scrollView.scrollTo(0, 0);
  }

  public void updateSignState()
  {
    // The text is built every time but is only used when already signed; for example, signDays 5
    // gives the sign label, then 5, then the day label.
    String str = getResources().getString(R.string.coolyou_apk_sign) + this.app.signDays + getResources().getString(R.string.coolyou_day);
    // While logged out, the signed branch is skipped even if signFlag is "1".
    if (AppUtils.isLoggedIn(this.context))
    {
      if (this.app.signFlag.equals("1"))
      {
        this.signText.setText(str);
        this.signImage.setVisibility(View.INVISIBLE);
        this.signProgress.setVisibility(View.INVISIBLE);
      }
      else
      {
        this.signText.setText(getResources().getString(R.string.coolyou_qiandao));
        this.signImage.setVisibility(View.VISIBLE);
        this.signProgress.setVisibility(View.GONE);
      }
    }
    else
    {
      this.signText.setText(getResources().getString(R.string.coolyou_qiandao));
      this.signImage.setVisibility(View.VISIBLE);
      this.signProgress.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.coolyou_myinfomation, container, false);
    // Decoded before loadUserInfo or showLoggedOutState runs below, since both can draw it.
    this.defaultHead = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.coolyou_head_default);
    bindViews(view);
    initBadges();
    // restoreBadges needs the badges from initBadges, which needs the views from bindViews, so
    // these three calls must keep this order.
    restoreBadges();
    if (AppUtils.isLoggedIn(this.context))
    {
      loadUserInfo();
      loadUserInfoRemote();
    }
    else
    {
      showLoggedOutState();
    }
    registerNewsReceiver();
    return view;
  }

  @Override
  public void onDestroy()
  {
    unregisterNewsReceiver();
    super.onDestroy();
  }

  @Override
  public void onResume()
  {
    // Runs before counts are fetched, using the badge state left by restoreBadges or by earlier
    // clicks.
    hideInfoBadgeIfNone();
    if (AppUtils.isLoggedIn(this.context))
    {
      fetchNewsCount();
      // NoticeCountTask is started only while neither the post badge nor the letter badge is
      // showing.
      if ((!this.postBadge.isShown()) && (!this.letterBadge.isShown()))
        new NoticeCountTask(this).execute(new Void[0]);
    }
    super.onResume();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // Visibility can change before onCreateView has created the badges, so a null postBadge skips
    // the refresh; otherwise it repeats the work of onResume.
    if (isVisibleToUser && this.postBadge != null)
    {
      hideInfoBadgeIfNone();
      if (AppUtils.isLoggedIn(this.context))
      {
        fetchNewsCount();
        if ((!this.postBadge.isShown()) && (!this.letterBadge.isShown()))
          new NoticeCountTask(this).execute(new Void[0]);
      }
    }
  }
}
