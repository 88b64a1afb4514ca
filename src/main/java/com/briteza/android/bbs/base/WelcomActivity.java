/*
 * Welcome screen that shows a titled ViewPager of profile setup pages and can upload one of five
 * built-in avatars chosen by index.
 */
package com.briteza.android.bbs.base;

import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.briteza.android.bbs.R;
import com.briteza.android.bbs.menu.MainPagerAdapter;
import com.briteza.android.bbs.net.HttpClients;
import com.briteza.android.bbs.utils.NetworkUtils;
import com.briteza.android.bbs.utils.UtilConstants;
import com.briteza.android.bbs.views.ControlScrollViewPager;
import com.briteza.android.bbs.views.GifView;
import com.briteza.android.bbs.views.TitleBar;

import java.util.ArrayList;

public class WelcomActivity extends BaseActivity{

	private final String logTag = "WelcomeActivity";

	ControlScrollViewPager viewPager;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back leaves with the slide-left-out animation and no enter animation.
		overridePendingTransition(0, R.anim.base_slide_left_out);

	}
	private GifView welcomeGif;
	private TitleBar titleBar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through BaseActivity's override, so the layout lands in its rootLayout.
		setContentView(R.layout.coolyou_activity_welcom);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleLeftIconVisitable(View.GONE);
		titleBar.setTitleRightIconVisitable(View.GONE);
		titleBar.setTitleText(getResources().getString(R.string.coolyou_welcom));
		welcomeGif = (GifView) findViewById(R.id.welcom_gif);
		welcomeGif.setVisibility(View.GONE);
		viewPager = (ControlScrollViewPager) findViewById(R.id.view_pager);
		// Overwrites the field's true default before initPages reads it, so the second page is
		// added only when invalidId equals "2".
		showAvatarPage = "2".equals(UtilConstants.invalidId);
		initPages();
	}
	boolean showAvatarPage = true;
	private void initPages() {
		ArrayList<BaseFragment2> fragments = new ArrayList<BaseFragment2>();
        // ModifyHeadFragment is always page 0, which setCurrentItem selects.
        fragments.add(new ModifyHeadFragment(this));
        if (showAvatarPage) {
        	fragments.add(new ChangePasswordFragment(this));
        }
        MainPagerAdapter adapter = new MainPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
	}

	private static String[] avatarNames = { "engineer", "monkey", "dog", "cat", "baymax" };
	int selectedAvatar=-1;// -1为没有选定头像
	public void uploadAvatar() {

       // Nothing happens while no avatar is chosen or when no network is available.
       if (selectedAvatar == -1) {
			return; 
		}
       if (NetworkUtils.isNetworkAvailable(this)) {
			// The index must be 0 to 4. For example, 3 selects "cat", which is sent as the default
			// parameter of the upload request along with the session cookie, and
			// UploadHeadIconHandler gets the response.
			String avatarType = avatarNames[selectedAvatar];
			AsyncHttpClient client = HttpClients.newConfiguredClient(true);
			client.addHeader("cookie", NetworkUtils.getCookie());
			String uploadAvatarUrl = "http://bbs.coolforum.example/apkapi/"
					+ "home.php?mod=avatarupload&default=" + avatarType;
			client.get(uploadAvatarUrl, new UploadHeadIconHandler(this));
		}
	}
	
	
}
