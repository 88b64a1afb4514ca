/*
 * Static helpers with almost no state of their own. The only state is the reply target in two
 * static fields, while the login cookie is cached in AppState. Many public methods are aliases of
 * one private helper (htmlToText, tidyWhitespace, sizeImageGrid) or of getCookie, so a change to
 * the helper changes every alias. All methods are null-tolerant: null input gives false, "", null
 * or no action instead of an exception.
 */
package com.briteza.android.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.briteza.android.bbs.base.AppState;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app: network state, toasts, the soft keyboard, the login
 * cookie, the current reply target, version strings, local files, image compression, text
 * clean-up and the size of the picked-images grid.
 */
public class NetworkUtils {

	/** Message a screen handles as "loading failed" (SubBlockMessageHandler: 10001). */
	private static final int MSG_LOAD_TIMEOUT = 10001;
	/** Same as the HTTP clients' 30 s timeout. */
	private static final long LOAD_TIMEOUT_MS = 30 * 1000;

	/** Images larger than this are compressed before upload. */
	private static final long COMPRESS_THRESHOLD_BYTES = 200 * 1024;
	/** Longest side of a compressed upload image. */
	private static final int COMPRESS_MAX_SIDE = 1280;
	/**
	 * The JPEG quality from 0 to 100 that is passed to Bitmap.compress for compressed uploads.
	 */
	private static final int COMPRESS_QUALITY = 80;

	/** Longest title the forum accepts, in characters. */
	private static final int TITLE_MAX_LENGTH = 80;

	/** Side of one picked-image thumbnail and the gap between them, in dp. */
	private static final int GRID_ITEM_DP = 60;
	private static final int GRID_SPACING_DP = 5;

	/**
	 * Matches any "<…>" with no ">" inside. It runs after BR_PATTERN so that line breaks survive.
	 */
	private static final Pattern TAG_PATTERN = Pattern.compile("<[^>]*>");
	/**
	 * For example, "<br>", "<BR />", "</p>" and "</div >" each become a newline.
	 */
	private static final Pattern BR_PATTERN = Pattern.compile(
			"<\\s*(br|/p|/div)\\s*/?\\s*>", Pattern.CASE_INSENSITIVE);
	/**
	 * "&#65;" is decimal and "&#x41;" is hex. Hex digits are accepted without the x as well, so
	 * "&#1a;" matches, fails to parse and is kept unchanged.
	 */
	private static final Pattern NUMERIC_ENTITY = Pattern
			.compile("&#(x?[0-9a-fA-F]+);");
	/**
	 * Matches face codes of digits and underscores, for example "{:2_41:}".
	 */
	private static final Pattern FACE_CODE = Pattern.compile("\\{:[0-9_]+:\\}");
	/**
	 * The first alternative removes a whole [attach], [img] or [url] element including its
	 * content. The second removes any other single tag such as [b], [/color] or [size=3]. Since
	 * "." does not cross line breaks, a paired element spread over several lines loses only its
	 * tags.
	 */
	private static final Pattern BB_CODE = Pattern.compile(
			"\\[(attach|img|url)[^\\]]*\\].*?\\[/\\1\\]|\\[/?[a-zA-Z]+[^\\]]*\\]",
			Pattern.CASE_INSENSITIVE);

	/** Thread and forum the next reply goes to; null when no reply bar is open. */
	private static String currentTid;
	/**
	 * Static, so one reply target is shared by the whole process.
	 */
	private static String currentFid;

	// ---- network state ----

	/** True when the active network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		// A null context or a missing ConnectivityManager counts as offline.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network also counts as offline.
		return info != null && info.isConnected();
	}

	/** Same as isNetworkAvailable. */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	// ---- toasts ----

	public static void showToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showTextToast(Context context, String text) {
		showToast(context, text);
	}

	/** Shows the view (e.g. the score line) as a toast. */
	public static void showView(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		// The caller's view becomes the whole toast, replacing the standard text layout.
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	// ---- soft keyboard ----

	/** Hides the soft keyboard opened for the view's window. */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The window token means any view of the window works, not only the focused one.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Same as hideKeyboard. */
	public static void hideSoftInput(View view) {
		hideKeyboard(view);
	}

	/** After a send: the input loses focus and the keyboard closes. */
	public static void clearInput(EditText editText) {
		if (editText == null) {
			return;
		}
		// Focus is cleared first, so the field does not keep the cursor once the keyboard is gone.
		editText.clearFocus();
		hideKeyboard(editText);
	}

	/** Hides the keyboard of the focused view of the front activity, if any. */
	public static void closeSoftInput() {
		// Only activities registered in ActivityStack can be found, so an unregistered screen's
		// keyboard is left open.
		Activity activity = ActivityStack.getInstance().topActivity();
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			hideKeyboard(focus);
		}
	}

	/** Same as closeSoftInput. */
	public static void resetInputState() {
		closeSoftInput();
	}

	// ---- login cookie ----

	/**
	 * The cookie string saved at login: AppState's copy, or after a restart the one rebuilt from
	 * the "mycookie" preferences (keys "0".."n-1", each "name=value; domain=d"), in the same form
	 * ("a; domain=x;b; domain=x;"). Empty when logged out.
	 */
	public static String getCookie() {
		AppState state = AppState.getInstance();
		String key = state.getKey();
		// The AppState copy wins, so the preferences are read at most once per login.
		if (!TextUtils.isEmpty(key)) {
			return key;
		}
		// Without an application context it returns "" and caches nothing.
		Context context = AppState.getApplicationContext();
		if (context == null) {
			return "";
		}
		SharedPreferences prefs = context.getSharedPreferences("mycookie",
				Context.MODE_PRIVATE);
		StringBuilder sb = new StringBuilder();
		// Reads "0", "1", … and stops at the first missing key. With keys 0, 1 and 3 stored, only
		// 0 and 1 are read.
		for (int i = 0;; i++) {
			String cookie = prefs.getString(String.valueOf(i), null);
			if (cookie == null) {
				break;
			}
			sb.append(cookie).append(";");
		}
		key = sb.toString();
		// An empty result is not cached, so while logged out every call reads the preferences
		// again.
		if (key.length() > 0) {
			state.setKey(key);
		}
		return key;
	}

	/** Same as getCookie. */
	public static String getCookies() {
		return getCookie();
	}

	/** Same as getCookie. */
	public static String getCookieHeader() {
		return getCookie();
	}

	// ---- current reply target ----

	public static void setReplyTid(String tid) {
		// setReplyTid and setCurrentTid write the same field, and getThreadId and getDefaultTid
		// read it back.
		currentTid = tid;
	}

	public static void setCurrentTid(String tid) {
		currentTid = tid;
	}

	public static void setReplyFid(String fid) {
		// setReplyFid, setCurrentFid and saveForumId all write currentFid, and getForumId and
		// getDefaultFid read it.
		currentFid = fid;
	}

	public static void setCurrentFid(String fid) {
		currentFid = fid;
	}

	public static void saveForumId(String fid) {
		currentFid = fid;
	}

	public static String getThreadId() {
		return currentTid;
	}

	public static String getDefaultTid() {
		return currentTid;
	}

	public static String getForumId() {
		return currentFid;
	}

	public static String getDefaultFid() {
		return currentFid;
	}

	// ---- versions ----

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The app's versionName, "" when unknown. */
	public static String getApkVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// A null versionName gives "". A null context throws inside the try and also gives "".
			return info.versionName != null ? info.versionName : "";
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The forum client version sent as bbs_version: the app's versionName. */
	public static String getBbsVersion(Context context) {
		return getApkVersion(context);
	}

	/** The phone model sent as mobile_from. */
	public static String getMobileFrom() {
		return Build.MODEL;
	}

	/** The Android release sent as mobile_version. */
	public static String getMobileVersion() {
		return Build.VERSION.RELEASE;
	}

	// ---- files ----

	/** External storage when mounted, else the app's files directory. */
	private static File storageRoot(Context context) {
		// The external directory is used only while it is mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			if (dir != null) {
				return dir;
			}
		}
		// With no mounted external storage and a null context, there is no root and the result is
		// null.
		return context != null ? context.getFilesDir() : null;
	}

	/**
	 * The file dir+name under the storage root (e.g. &lt;sdcard&gt;/360OS/loadpage_advert0); its
	 * folder is created. Null when there is no storage.
	 */
	public static File getCacheFile(Context context, String dir, String name) {
		File root = storageRoot(context);
		if (root == null) {
			return null;
		}
		File folder = new File(root, dir);
		// A folder that cannot be created, for example for lack of permission, gives null. The
		// returned file itself is never created here.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return new File(folder, name);
	}

	/** Same location as getCacheFile, so what one writes the other reads. */
	public static File getStorageFile(Context context, String dir, String name) {
		return getCacheFile(context, dir, name);
	}

	/** Writes the bitmap to path in the given format; true on success. */
	public static boolean saveBitmap(Bitmap bitmap,
			Bitmap.CompressFormat format, int quality, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			// The mkdirs result is ignored. If the folder is still missing, opening the stream
			// throws and false is returned.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			// Reports whether compress succeeded. The stream is flushed before the method returns.
			boolean ok = bitmap.compress(format, quality, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and on failure, so the file handle is always released.
			closeQuietly(out);
		}
	}

	/** Closes the stream if there is one; a failure to close is only printed. */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean deleteFile(File file) {
		// False for null, for a file that does not exist, and for one that could not be deleted.
		return file != null && file.exists() && file.delete();
	}

	/**
	 * A new, timestamped file for the camera to write a photo to (360OS/CYImage/&lt;ms&gt;.jpg on
	 * external storage). Null when external storage is not mounted.
	 */
	public static File getCameraImageFile(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return null;
		}
		// The name comes from the current time in milliseconds, so each call gives a new file
		// path.
		return getCacheFile(context, "360OS/CYImage/",
				System.currentTimeMillis() + ".jpg");
	}

	public static boolean needsCompress(long bytes) {
		// Strictly greater: 204800 bytes gives false and 204801 gives true.
		return bytes > COMPRESS_THRESHOLD_BYTES;
	}

	/**
	 * Scales the image down so its longest side is at most 1280 px and writes it as JPEG into
	 * cacheDir. Returns the new file's path, or srcPath when it could not be compressed.
	 */
	public static String compressImage(Context context, String srcPath,
			String cacheDir) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			// Reads only the dimensions, without allocating pixel memory.
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, bounds);
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
			// A file that is unreadable or not an image reports a size of -1, and the source path
			// is returned unchanged.
			if (longest <= 0) {
				return srcPath;
			}
			int sample = 1;
			// Doubles the power-of-two sample size while the sampled side would still be at least
			// 1280, so a decoded image that starts at 1280 or more stays at or above it. For
			// example, 5000 px gives a sample of 2, because 5000/4 = 1250 is below 1280.
			while (longest / (sample * 2) >= COMPRESS_MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
			if (bitmap == null) {
				return srcPath;
			}
			int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
			// Continuing the example, 5000×3000 decodes to 2500×1500 and is scaled by 1280/2500 =
			// 0.512 to 1280×768.
			if (side > COMPRESS_MAX_SIDE) {
				float scale = (float) COMPRESS_MAX_SIDE / side;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)),
						true);
				// createScaledBitmap can return the same object, and that one must not be recycled
				// here.
				if (scaled != bitmap) {
					bitmap.recycle();
					bitmap = scaled;
				}
			}
			File dir = new File(cacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The time plus the absolute hash of the source path keeps the output names of
			// different sources apart.
			String outPath = new File(dir, "upload_" + System.currentTimeMillis()
					+ "_" + Math.abs(srcPath.hashCode()) + ".jpg").getPath();
			boolean ok = saveBitmap(bitmap, Bitmap.CompressFormat.JPEG,
					COMPRESS_QUALITY, outPath);
			// Recycled whether or not the save succeeded. Only the path is returned.
			bitmap.recycle();
			return ok ? outPath : srcPath;
		} catch (Throwable t) {
			t.printStackTrace();
			return srcPath;
		}
	}

	// ---- names and URLs ----

	/** The text after the last dot of a file name, lower case; "" when there is none. */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// "a.JPG" gives "jpg", "a.tar.gz" gives "gz", and both "a." and "readme" give "".
		if (dot < 0 || dot == fileName.length() - 1) {
			return "";
		}
		return fileName.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static boolean isImageType(String ext) {
		if (ext == null) {
			return false;
		}
		// Lower-cased first, so "PNG" and "png" both count.
		String e = ext.toLowerCase(Locale.US);
		return e.equals("jpg") || e.equals("jpeg") || e.equals("png")
				|| e.equals("gif") || e.equals("bmp");
	}

	/** True for an http(s) URL with a host. */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			URI uri = new URI(url.trim());
			String scheme = uri.getScheme();
			return scheme != null
					&& (scheme.equalsIgnoreCase("http") || scheme
							.equalsIgnoreCase("https"))
					&& !TextUtils.isEmpty(uri.getHost());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True for an attachment image address: a valid http(s) URL, also when it carries the "#"
	 * prefix that marks a thumbnail. Attachment URLs often have no file extension, so the address
	 * form is all that is checked.
	 */
	public static boolean isImageUrl(String url) {
		if (url == null) {
			return false;
		}
		String u = url.startsWith("#") ? url.substring(1) : url;
		return isValidUrl(u);
	}

	// ---- text ----

	/** Decodes the common named entities and numeric character references. */
	private static String decodeEntities(String s) {
		// Text without "&" cannot hold any entity and is returned unchanged.
		if (s.indexOf('&') < 0) {
			return s;
		}
		Matcher m = NUMERIC_ENTITY.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String code = m.group(1);
			String rep;
			try {
				// For example, "&#65;" and "&#x41;" both become "A".
				int cp = code.startsWith("x") ? Integer.parseInt(code.substring(1), 16)
						: Integer.parseInt(code);
				// A code point outside the Unicode range throws, and the original "&#…;" text is
				// kept.
				rep = new String(Character.toChars(cp));
			} catch (Exception e) {
				rep = m.group(0);
			}
			// quoteReplacement stops a decoded "$" or "\" from being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		m.appendTail(sb);
		// "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
		return sb.toString().replace("&nbsp;", " ").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/** HTML to plain text: line breaks kept, other tags dropped, entities decoded. */
	private static String htmlToText(String s) {
		if (s == null) {
			return "";
		}
		// Breaks are turned into newlines first, because TAG_PATTERN would otherwise delete them.
		// For example, "a<br/>b<p>c</p>" becomes "a\nbc\n".
		String t = BR_PATTERN.matcher(s).replaceAll("\n");
		t = TAG_PATTERN.matcher(t).replaceAll("");
		return decodeEntities(t);
	}

	/** Unifies line ends, trims each line's end, keeps at most one blank line, trims the ends. */
	private static String tidyWhitespace(String s) {
		if (s == null) {
			return "";
		}
		// "\r\n" is replaced first so it becomes one newline and not two.
		String t = s.replace("\r\n", "\n").replace('\r', '\n');
		// Removes spaces, tabs, no-break and ideographic spaces before a newline. The end of the
		// last line is handled by trim.
		t = t.replaceAll("[ \\t\\u00a0\\u3000]+\n", "\n");
		// For example, "a\n\n\n\nb" becomes "a\n\nb".
		t = t.replaceAll("\n{3,}", "\n\n");
		return t.trim();
	}

	public static String f(String s) {
		// Same as formatText, stripHtml and decodeContent: all four call htmlToText.
		return htmlToText(s);
	}

	public static String formatText(String s) {
		return htmlToText(s);
	}

	public static String stripHtml(String s) {
		return htmlToText(s);
	}

	/** Draft content back to plain text. */
	public static String decodeContent(String s) {
		return htmlToText(s);
	}

	public static String i(String s) {
		// Same as trimContent, trimWhitespace, cleanText and normalizeContent: all of them call
		// tidyWhitespace.
		return tidyWhitespace(s);
	}

	public static String trimContent(String s) {
		return tidyWhitespace(s);
	}

	public static String trimWhitespace(String s) {
		return tidyWhitespace(s);
	}

	public static String cleanText(String s) {
		return tidyWhitespace(s);
	}

	public static String normalizeContent(String s) {
		return tidyWhitespace(s);
	}

	public static String unescapeHtml(String s) {
		if (s == null) {
			return "";
		}
		return decodeEntities(s);
	}

	/**
	 * Tag text from the start of a post body: face codes and forum codes dropped, whitespace runs
	 * turned into single spaces.
	 */
	public static String toTagText(String s) {
		if (s == null) {
			return "";
		}
		// For example, "{:1_2:}hello [b]world[/b]\n\n[img]u[/img]" becomes "hello world".
		String t = FACE_CODE.matcher(s).replaceAll("");
		t = BB_CODE.matcher(t).replaceAll("");
		return t.replaceAll("\\s+", " ").trim();
	}

	/** A title must have some text and at most 80 characters. */
	public static boolean isTitleValid(String title) {
		if (title == null) {
			return false;
		}
		String t = title.trim();
		// The length is measured after trimming, so "   " fails, and so does an 81-character
		// title.
		return t.length() > 0 && t.length() <= TITLE_MAX_LENGTH;
	}

	// ---- picked-images grid ----

	/** Sizes the grid to one row of count thumbnails. */
	private static void sizeImageGrid(Context context, GridView grid, int count) {
		if (context == null || grid == null) {
			return;
		}
		int item = AppUtils.dipToPx(context, GRID_ITEM_DP);
		int spacing = AppUtils.dipToPx(context, GRID_SPACING_DP);
		// A count of 0 is still laid out as one column.
		int columns = Math.max(count, 1);
		// No stretching, so every column keeps exactly the 60 dp thumbnail width.
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(columns);
		grid.setColumnWidth(item);
		grid.setHorizontalSpacing(spacing);
		ViewGroup.LayoutParams params = grid.getLayoutParams();
		if (params != null) {
			// For example, 3 images give 3×60 + 2×5 = 190 dp, converted to pixels. Before the grid
			// has layout params its width is left as it is.
			params.width = columns * item + (columns - 1) * spacing;
			grid.setLayoutParams(params);
		}
	}

	public static void updateImageGrid(Activity activity, GridView grid, int count) {
		// updateImageGrid, setGridHeight, layoutImageGrid and updateGridLayout all do the same
		// sizing.
		sizeImageGrid(activity, grid, count);
	}

	public static void setGridHeight(Activity activity, GridView grid, int count) {
		sizeImageGrid(activity, grid, count);
	}

	public static void layoutImageGrid(Activity activity, GridView grid, int count) {
		sizeImageGrid(activity, grid, count);
	}

	public static void updateGridLayout(Activity activity, GridView grid, int count) {
		sizeImageGrid(activity, grid, count);
	}

	// ---- loading timeout ----

	/** Sends the "loading failed" message 10001 to handler once the timeout has passed. */
	public static void postLoadTimeout(Handler handler) {
		if (handler == null) {
			return;
		}
		// Removing the pending message first means repeated calls restart the 30-second wait
		// instead of queueing several failure messages.
		handler.removeMessages(MSG_LOAD_TIMEOUT);
		handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, LOAD_TIMEOUT_MS);
	}
}
