/*
 * Persists a single login record (user, password, uid and rtkt value) as one JSON string in
 * settings, through a lazily created process-wide instance. Writes go through toJson then
 * putLoginString, and reads go through getLoginString then fromJson. The password field is
 * DES-encoded and Base64-wrapped with the user name as key, so user and password must always be
 * encoded together. Every value is mirrored under two keys and read back from the first, falling
 * back to the second when the first is empty.
 */
package com.zalrelor.uac.android.common.provider;

import android.content.Context;

import com.zalrelor.uac.android.common.util.DESEncoder;
import com.zalrelor.uac.android.common.util.KVUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SettingsUtils;
import com.zalrelor.uac.android.common.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsProvider extends BasicProvider{
	private static final String TAG = "SettingsProvider";
	/* global field */
	private static Provider provider = null;
	/* private field */
	private Context context = null;
	private SettingsProvider(Context context) {
		this.context = context;
	}
	private static final String COLUMN_USER = "user";
	private static final String COLUMN_PWD = "pwd";
	private static final String COLUMN_UID = "uid";
	private static final String COLUMN_RTKT = "rtkt";
	
	private static final String KEY_LOGIN = "persist.zalrelor.login";
	
	/* util methods */
	private RTKTEntity fromJson(String json) {
		try {
			if(!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				String user = KVUtils.get(jsonObject, COLUMN_USER);
				String pwd = DESEncoder.decB64(KVUtils.get(jsonObject, COLUMN_PWD), user);
				String uid = KVUtils.get(jsonObject, COLUMN_UID);
				String rtkt = KVUtils.get(jsonObject, COLUMN_RTKT);
				return new RTKTEntity(user, pwd, uid, rtkt);
			}
		} catch (JSONException e) {
			LOG.e(TAG, "[json: " + json + "] from json failed(JSONException)", e);
		} catch (Throwable t) {
			LOG.e(TAG, "[json: " + json + "] from json failed(Throwable)", t);
		}
		return null;
	}
	
	public static synchronized Provider get(Context context) {
		if(provider == null) {
			// The application context is cached rather than the caller's, since the instance lives
			// in a static field for the rest of the process.
			Context appContext = context.getApplicationContext();
			provider = new SettingsProvider(appContext);
		}
		return provider;
	}
	private String getLoginString() {
		String value = SettingsUtils.getString(context, KEY_LOGIN, "");
		String v = SettingsUtils.getString(context, "persit.zalrelor.login", "");
		// Prefers KEY_LOGIN; the second key is read only when the first value is empty.
		return !TextUtils.empty(value) ? value : v;
	}
	private boolean insertRTKT(RTKTEntity rtkt) {
		boolean isOk = false;
		try {
			String content = toJson(rtkt);
			isOk = putLoginString(content);
			if(isOk) {
				LOG.i(TAG,  "[rtkt:" + rtkt + "] insert rtkt ok");
			} else {
				LOG.e(TAG, "[rtkt:" + rtkt + "] insert rtkt failed");
			}
		} catch(Throwable t) {
			LOG.e(TAG, "[user:" + rtkt.getUser() + "insert rtkt failed(Throwable)", t);
		}
		return isOk;
	}
	private boolean putLoginString(String value) {
		// Only the result of the KEY_LOGIN write is returned; the result of the mirror write is
		// ignored.
		boolean isOk = SettingsUtils.putString(context, KEY_LOGIN, value);
		SettingsUtils.putString(context, "persit.zalrelor.login", value);
		return isOk;
	}
	private String toJson(RTKTEntity rtkt) {
		String value = null;
		if(rtkt == null) {
			LOG.e(TAG, "to json failed(illegal paramter)");
		} else {
			String user = rtkt.getUser();
			try {
				JSONObject jsonObject = new JSONObject();
				KVUtils.put(jsonObject, COLUMN_USER, user);
				// Encoding with the current user as key means updateUser, which changes the user
				// before calling here, re-encodes the password under the new name.
				KVUtils.put(jsonObject, COLUMN_PWD, DESEncoder.encB64(rtkt.getPwd(), user));
				KVUtils.put(jsonObject, COLUMN_UID, rtkt.getUID());
				KVUtils.put(jsonObject, COLUMN_RTKT, rtkt.getRTKT());
				value = jsonObject.toString();
			} catch (JSONException e) {
				LOG.e(TAG, "[user: " + user + "] to json failed(JSONException)", e);
			} catch (Throwable t) {
				LOG.e(TAG, "[user: " + user + "] to json failed(Throwable)", t);
			}
		}
		return value;
	}
	/* external methods */
	public boolean clearRTKT() {
		try {
			putLoginString("");
			LOG.i(TAG,  "clear rtkt ok");
		} catch (Throwable t) {
			LOG.e(TAG, "clear rtkt failed(Throwable)", t);
		}
		// Always reports true, even when the write threw.
		return true;
	}
	public RTKTEntity getRTKT() {
		RTKTEntity rtkt = null;
		try {
			rtkt = fromJson(getLoginString());
			LOG.i(TAG, "get rtkt (" + rtkt + ")");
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
			// Clearing first means a failed insert leaves both keys empty rather than keeping the
			// previous record.
			clearRTKT();
			isOk = insertRTKT(rtkt); 
		}
		return isOk;
	}
	public boolean updatePwd(String user, String pwd) {
		boolean isOk = false;
		try {
			RTKTEntity rtkt = fromJson(getLoginString());
			// With no stored record fromJson gives null, so this throws, the catch logs it and
			// false is returned; the user argument only appears in log messages.
			rtkt.setPwd(pwd);
			isOk = putLoginString(toJson(rtkt));
			if(isOk) {
				LOG.i(TAG,  "[user:" + user + "][pwd:***] update pwd ok");
			} else {
				LOG.e(TAG,  "[user:" + user + "][pwd:***] update pwd failed");
			}
		} catch (Throwable t) {
			LOG.e(TAG,  "[user:" + user + "][pwd:***] update pwd failed(Throwable)", t);
		}
		return isOk;
	}
	public boolean updateUser(String oldUser, String newUser) {
		boolean isOk = false;
		try {
			RTKTEntity rtkt = fromJson(getLoginString());
			rtkt.setUser(newUser);
			isOk = putLoginString(toJson(rtkt));
			if(isOk) {
				LOG.i(TAG,  "[oldUser:" + oldUser + "][newUser:" + newUser + "] update user ok");
			} else {
				LOG.e(TAG,  "[oldUser:" + oldUser + "][newUser:" + newUser + "] update user failed");
			}
		} catch (Throwable t) {
			LOG.e(TAG,  "[oldUser:" + oldUser + "][newUser:" + newUser + "] update user failed(Throwable)", t);
		}
		return isOk;
	}
}
