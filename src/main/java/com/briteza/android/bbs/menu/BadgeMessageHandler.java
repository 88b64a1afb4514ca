/*
 * Turns the numeric messages posted to this Handler into badge and preference updates on the
 * personal-info fragment it holds. A show code reveals one badge and asks the fragment to refresh
 * its info. A hide code hides that badge, clears its flag in preferences so it stays hidden on the
 * next load, and lets the fragment drop the overall info badge if no badge remains. The
 * profile-loaded code reloads user info.
 */
package com.briteza.android.bbs.menu;

import android.os.Handler;
import android.os.Message;

public class BadgeMessageHandler extends Handler {

	final PersonalInfoFragment fragment;



	public BadgeMessageHandler(PersonalInfoFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 503: // show letter badge
				fragment.letterBadge.show();
				fragment.requestInfoRefresh();
				break;
			case 504: // hide letter badge
				fragment.letterBadge.hide();
				fragment.infoPrefs.edit().putBoolean("showLetterBadge", false).commit();
				fragment.hideInfoBadgeIfNone();
				break;
			case 50000: // profile info loaded
				// getActivity() is null once the fragment is detached, and then the reload is
				// skipped.
				if (fragment.getActivity() != null) {
					fragment.loadUserInfo();
				}
				break;
			case 60005: // show post badge
				fragment.postBadge.show();
				fragment.requestInfoRefresh();
				break;
			case 60006: // hide post badge
				fragment.postBadge.hide();
				fragment.infoPrefs.edit().putBoolean("showPostBadge", false).commit();
				fragment.hideInfoBadgeIfNone();
				break;
			case 60010: // show draft badge
				fragment.draftBadge.show();
				fragment.requestInfoRefresh();
				break;
			case 60011: // hide draft badge
				fragment.draftBadge.hide();
				fragment.infoPrefs.edit().putBoolean("showDraftBadge", false).commit();
				fragment.hideInfoBadgeIfNone();
				break;
			case 521: // hide new version badge
				fragment.settingsBadge.hide();
				fragment.loginPrefs.edit().putBoolean("newVersion", false).commit();
				fragment.hideInfoBadgeIfNone();
				break;
		}
		super.handleMessage(msg);
	}
}
