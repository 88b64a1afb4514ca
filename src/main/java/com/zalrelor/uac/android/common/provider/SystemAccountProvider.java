/*
 * Keeps the login record as an Android account of type "com.zalrelor.uac". The user is the account
 * name, the password is DES-encoded with the user as key, and uid and rtkt live in the account's
 * user data. putRTKT removes every account of that type before adding one, so at most one is
 * expected, and getRTKT reads only the first. Password changes update the account in place, while
 * updateUser reads the record back and re-adds it under the new name, which also re-encodes the
 * password with that name.
 */
package com.zalrelor.uac.android.common.provider;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.common.util.DESEncoder;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;

public class SystemAccountProvider extends BasicProvider{
	private static final String TAG = "SystemAccountProvider";
	/* global field */
	private static Provider provider = null;
	/* private field */
	private AccountManager am = null;
	private SystemAccountProvider(Context context) {
		am = AccountManager.get(context);
	}
	public static synchronized Provider get(Context context) {
		if(provider == null) {
			Context appContext = context.getApplicationContext();
			provider = new SystemAccountProvider(appContext);
		}
		return provider;
	}
	private static final String COLUMN_UID = "uid";
	private static final String COLUMN_PREFERRED = "preferred";
	private static final String COLUMN_RTKT = "rtkt";
	
	/* util methods */
	private boolean insertRTKT(RTKTEntity rtkt) {
		boolean isOk = false;
		try {
			// addAccountExplicitly returns false when an account with this name and type already
			// exists, which is why putRTKT clears first.
			Account account = new Account(rtkt.getUser(), "com.zalrelor.uac");
			String pwd = DESEncoder.encB64(rtkt.getPwd(), rtkt.getUser());
			Bundle userInfo = new Bundle();
			userInfo.putString(COLUMN_UID, rtkt.getUID());
			userInfo.putString(COLUMN_PREFERRED, "1");
			userInfo.putString(COLUMN_RTKT, rtkt.getRTKT());
			// The rtkt value is written twice, under "rtkt" and "sid"; getRTKT falls back to "sid"
			// when "rtkt" is empty.
			userInfo.putString("sid", rtkt.getRTKT());
			isOk = am.addAccountExplicitly(account, pwd, userInfo);
			if(isOk) {
				LOG.i(TAG,  "[rtkt:" + rtkt + "] insert rtkt ok");
			} else {
				LOG.e(TAG, "[rtkt:" + rtkt + "] insert rtkt failed");
			}
		} catch(Exception e) {
			LOG.e(TAG, "[rtkt:" + rtkt + "insert rtkt failed(Exception)", e);
		} catch(Throwable t) {
			LOG.e(TAG, "[rtkt:" + rtkt + "insert rtkt failed(Throwable)", t);
		}
		return isOk;
	}
	
	/* external methods */
	public boolean clearRTKT() {
		boolean isOk = false;
		try {
			Account[] accounts = am.getAccountsByType("com.zalrelor.uac");
			if(accounts != null) {
				for(Account account : accounts) {
					// getResult blocks until each removal completes, so a following insert does
					// not collide with an account still being removed.
					am.removeAccount(account, null/* callback */, null/* handler where the callback runs */).getResult();
				}
			}
			LOG.i(TAG,  "clear rtkt ok");
			isOk = true;
		} catch (Throwable t) {
			LOG.e(TAG, "clear rtkt failed(Throwable)", t);
		}
		return isOk;
	}
	public RTKTEntity getRTKT() {
		RTKTEntity rtkt = null;
		try {
			Account[] accounts = am.getAccountsByType("com.zalrelor.uac");
			if(accounts != null && accounts.length > 0) {
				if(accounts.length > 1) {
					LOG.w(TAG, "there're " + accounts.length + " rtkts");
				}
				// Only the first account is used; any extra ones are logged above and ignored.
				String name = accounts[0].name;
				String pwd = DESEncoder.decB64(am.getPassword(accounts[0]), name);
				String uid = am.getUserData(accounts[0], COLUMN_UID);
				String sid = am.getUserData(accounts[0], "sid");
				String rtktVal = am.getUserData(accounts[0], COLUMN_RTKT);
				if(TextUtils.isEmpty(rtktVal)) {
					rtktVal = sid;
				}
				rtkt = new RTKTEntity(name, pwd, uid, rtktVal);
				LOG.i(TAG, "get rtkt (" + rtkt);
			} else {
				rtkt = null;
			}
		} catch (Throwable t) {
			LOG.e(TAG, "get rtkt failed(Throwable)", t);
		}
		return rtkt;
	}
	public boolean putRTKT(RTKTEntity rtkt) {
		boolean isOk = true;
		if(rtkt == null) {
			LOG.e(TAG,  "put rtkt failed(illegal paramter)");
			isOk = false; 
		} else {
			clearRTKT();
			isOk = insertRTKT(rtkt); 
		}
		return isOk;
	}
	public boolean updatePwd(String user, String pwd) {
		try {
			// Targets an account by name and type only, so the name given must match the stored
			// account. The password is encoded with this user as key to match what getRTKT
			// decodes. Returns true whenever setPassword does not throw.
			Account account = new Account(user, "com.zalrelor.uac");
			String encPwd = DESEncoder.encB64(pwd, user);
			am.setPassword(account, encPwd);
			LOG.i(TAG,  "[user:" + user + "][pwd:***] update pwd ok");
			return true;
		} catch (Exception e) {
			LOG.e(TAG,  "[user:" + user + "][pwd:***] update pwd failed(Exception)", e);
		} catch (Throwable t) {
			LOG.e(TAG,  "[user:" + user + "][pwd:***] update pwd failed(Throwable)", t);
		}
		return false;
	}
	public boolean updateUser(String oldUser, String newUser) {
		boolean isOk = false;
		RTKTEntity rtkt = getRTKT();
		if(rtkt != null) {
			rtkt.setUser(newUser);
			// Goes through clear and re-add so the account gets the new name and the password is
			// re-encoded with it; returns false when no account exists.
			isOk = putRTKT(rtkt);
		}
		return isOk;
	}
}
