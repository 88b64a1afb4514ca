/*
 * Keeps one lazily created AppState per process, plus a static application context. That context
 * must be set through setApplicationContext before init, the object cache or the network check are
 * used, because all of them read it. init builds the single image loader, published under two
 * field names, and reloads the sign state from the "myinfo" preferences. The object cache stores
 * each Serializable in its own private file named by its key, and the file's modification time
 * decides freshness. Menu handlers, main-screen views and the hot-word list live here so that
 * screens and loaders can reach them without holding one another.
 */
package com.briteza.android.bbs.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.briteza.android.bbs.menu.BadgeMessageHandler;
import com.briteza.android.bbs.menu.WeakMainHandler;
import com.briteza.android.bbs.net.ImageLoaderManager;
import com.briteza.android.bbs.utils.NetworkUtils;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state: the application context, the image loader, the login cookie, the sign
 * state, the handlers of the two menus, the quick-reply panel and a small object cache kept in
 * the app's private files.
 */
public class AppState {

	/**
	 * Created on the first getInstance call; that method is synchronized so two threads cannot
	 * each build an instance.
	 */
	private static AppState instance;

	/**
	 * Static, so it is shared even before getInstance is called, and it stays null until
	 * setApplicationContext runs.
	 */
	private static Context appContext;

	/** The image loader; cache and imageLoader are the same object. */
	public ImageLoaderManager cache;
	public ImageLoaderManager imageLoader;

	/** "1" when the user has signed in today (from the login or profile answer). */
	public String signFlag;
	/** Consecutive sign-in days. */
	public String signDays;

	/** Cookie string of the logged-in user, null when logged out. */
	private String key;

	private WeakMainHandler leftMenu;
	private BadgeMessageHandler rightMenu;

	private View mainLayout;
	private EditText searchInput;

	/** Hot search words: maps with "hotWord" and "uid". */
	private final List<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();

	private AppState() {
	}

	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	/**
	 * Prefers the application context, so an Activity passed in is not kept for the life of the
	 * process; it falls back to the given context when that returns none.
	 */
	public static void setApplicationContext(Context context) {
		appContext = context.getApplicationContext() != null ? context
				.getApplicationContext() : context;
	}

	public static Context getApplicationContext() {
		return appContext;
	}

	/** Same as getApplicationContext. */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Creates the image loader and restores the sign state saved at the last login.
	 */
	public void init() {
		cache = new ImageLoaderManager(appContext);
		imageLoader = cache;
		// Both values fall back to an empty string when nothing has been saved yet, e.g. before
		// the first login.
		SharedPreferences info = appContext.getSharedPreferences("myinfo",
				Context.MODE_PRIVATE);
		signFlag = info.getString("sign_flag", "");
		signDays = info.getString("sign_lasted", "");
	}

	/**
	 * Called when the application terminates: drops the handlers and views held for the menus and
	 * the quick-reply panel.
	 */
	public void onAppStart() {
		// Clearing these references lets the handlers, views and the screens behind them be
		// collected once nothing else holds them.
		leftMenu = null;
		rightMenu = null;
		mainLayout = null;
		searchInput = null;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable(appContext);
	}

	// ---- object cache in the private files directory ----

	/** Writes the object to the private file named by key, replacing any earlier copy. */
	public void saveObject(Serializable object, String key) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any file of the same name, so the last save wins; failures are
			// only logged, and a file that cannot be read back is removed by loadObject on the
			// next read.
			out = new ObjectOutputStream(appContext.openFileOutput(key,
					Context.MODE_PRIVATE));
			out.writeObject(object);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the stream is closed on both the success and the failure path.
			NetworkUtils.closeQuietly(out);
		}
	}

	/** Same as saveObject. */
	public void saveCache(Serializable object, String key) {
		saveObject(object, key);
	}

	/** Same as saveObject. */
	public void writeObject(Serializable object, String key) {
		saveObject(object, key);
	}

	/** Reads the object saved under key, or null when there is none or it cannot be read. */
	public Serializable loadObject(String key) {
		// The existence check turns the no-copy case into a plain null, without opening the file
		// or logging a stack trace.
		if (!appContext.getFileStreamPath(key).exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(appContext.openFileInput(key));
			// The object comes back typed only as Serializable; callers cast it to their own type.
			return (Serializable) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable file (e.g. an older class version) is dropped.
			appContext.deleteFile(key);
			return null;
		} finally {
			NetworkUtils.closeQuietly(in);
		}
	}

	/** Same as loadObject. */
	public Serializable readCache(String key) {
		return loadObject(key);
	}

	/** Same as loadObject. */
	public Serializable readObject(String key) {
		return loadObject(key);
	}

	/** True when nothing is saved under key or the copy is older than maxAgeMs. */
	public boolean needsRefresh(String key, long maxAgeMs) {
		File file = appContext.getFileStreamPath(key);
		if (!file.exists()) {
			return true;
		}
		// Example: a file written 10 minutes ago, checked with maxAgeMs 300000 (5 min), gives
		// 600000 > 300000, so true; an age exactly equal to maxAgeMs still counts as fresh.
		return System.currentTimeMillis() - file.lastModified() > maxAgeMs;
	}

	/** Same as needsRefresh. */
	public boolean isCacheExpired(String key, long maxAgeMs) {
		return needsRefresh(key, maxAgeMs);
	}

	/** Same as needsRefresh. */
	public boolean isExpired(String key, long maxAgeMs) {
		return needsRefresh(key, maxAgeMs);
	}

	/** Deletes a file saved by saveObject. */
	public boolean deleteFile(String key) {
		return appContext.deleteFile(key);
	}

	// ---- menus ----

	public void setCallback(WeakMainHandler handler) {
		// Stores the left menu's handler, read back through getLeftMenu.
		this.leftMenu = handler;
	}

	public WeakMainHandler getLeftMenu() {
		return leftMenu;
	}

	public void setBadgeHandler(BadgeMessageHandler handler) {
		this.rightMenu = handler;
	}

	public BadgeMessageHandler getRightMenu() {
		return rightMenu;
	}

	// ---- quick-reply panel of the main screen ----

	public void setMainLayout(View layout) {
		this.mainLayout = layout;
	}

	public View getMainLayout() {
		return mainLayout;
	}

	public void setSearchInput(EditText input) {
		this.searchInput = input;
	}

	public EditText getSearchInput() {
		return searchInput;
	}

	public List<Map<String, Object>> getHistoryList() {
		// Returns the live list, not a copy; HotWordsLoader clears and refills it in place, so
		// anyone holding this reference sees the new words.
		return historyList;
	}
}
