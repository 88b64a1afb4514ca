/*
 * Static helpers for a forum client. Three POST helpers return raw response streams, and
 * readStream turns those streams into text. Device, screen and network details are collected into
 * DeviceInfo and sent to the server as a JSON form field or as name/value pairs. Cookies go from
 * an HttpClient's cookie store into the "mycookie" preferences, keyed by index. From there
 * restoreCookies copies them into the WebView CookieManager, and isLoggedIn checks them. The only
 * UI state shared across calls is the static loadingDialog, which the show and dismiss helpers
 * manage as a pair.
 */
package com.briteza.android.bbs.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.briteza.android.bbs.R;
import com.briteza.android.bbs.base.AppState;
import com.briteza.android.bbs.menu.MainActivity;
import com.briteza.android.bbs.views.GifView;
import com.selsaria.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	
	/**
	 * Built once at class load from getBaseUrl(). getBlockForumUrl ignores its context and returns
	 * this field, so assigning the field changes what later callers get.
	 */
	public static String blockForumUrl = getBaseUrl() + "apkapi/blockforums.php?mod=blockforum";
	public static String cookieHeader = "";
	public static String extraParams = "";
	
	public static String showNumChangedAction = "yulong.intent.action.SHOW_NUM_CHANGED";
	public static Boolean enabled = false;
	/**
	 * Reflection handles filled in by collectDeviceInfo each time the vendor branch runs. They are
	 * static, so each call overwrites the handles from the previous call.
	 */
	private static Method snMethod = null;
	private static Method imsiMethod = null;
	private static Method imeiMethod = null;
	private static Method meidMethod = null;
	private static Class<?> systemUtilClass = null;
	private static final Object sessionLock = new Object();
	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * The single tracked loading dialog. showLoadingDialog creates it and dismissLoadingDialog
	 * nulls it, so at most one dialog is managed at a time.
	 */
	public static Dialog loadingDialog = null; 
	
	/**
	 * 根据手机分辨率从dp的单位转成为px(像素)
	 */
	public static int dipToPx(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		final float scaleDensity = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scaleDensity + 0.5f);
	}
	public static int getPostCount(Context context,SQLiteDatabase db) {
		// When no uid has been stored, drafts are counted for uid "1".
		SharedPreferences pref = context.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		String uid= pref.getString("uid", "1");
		String where = "uid= ?";
		String[] args = { uid };
		
		// A null db falls back to the shared helper on MainActivity, so that helper must already
		// exist when no database is passed.
		if(db==null){
			db=MainActivity.dbHelper.getWritableDatabase();
		}
		// The ordering does not change the row count. The cursor is closed before returning so it
		// is not leaked.
		String orderBy = "creattime desc";
		Cursor draftCursor = db.query("postcontent", null, where,
			args, null, null, orderBy);
		int postCount=draftCursor.getCount();
		draftCursor.close();
		
		return postCount;
	}

	/**
	 * Posts the device JSON from buildDeviceJson under the form field named by tag and tries up to
	 * three times. It returns the entity stream of the first 200 response that has a body, or null
	 * if no attempt produced one.
	 */
	public static InputStream postWithRetry(String sURL, int p, int n, String tag, int width,int height,String version) {
		// Make sure that we have a valid URI
		InputStream is = null;
		URI u = null;
		HttpPost httppost = null;
		try {
			u = new URI(sURL);
			httppost = new HttpPost(u);
		} catch (URISyntaxException e1) {
			// Only spaces are rewritten before building the request from the raw string. Other
			// characters that URI parsing rejected are passed through unchanged.
			sURL = sURL.replace(' ','+');
			httppost = new HttpPost(sURL);
			e1.printStackTrace();
		}

		String json = buildDeviceJson(p, n, width, height, version);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair(tag, json));

		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();

		// Connection timeout for the request
		HttpParams params = httpClient.getParams();
		// Timeouts are 3 s to connect and 5 s to read, much shorter than the 15 s / 25 s used by
		// the other POST helpers.
		HttpConnectionParams.setConnectionTimeout(params, 3000);

		// Socket timeout for the request
		HttpConnectionParams.setSoTimeout(params, 5000);


		HttpResponse response = null;

		// count++ < 3 allows attempts with count 1, 2 and 3. retry acts as a "done" flag and is
		// set once is holds a stream. The loop stops as soon as is is set, so is is still null in
		// every catch below, and each failure just moves on to the next attempt.
		int count = 0;
		boolean retry = false;
		//这里是请求失败重发，获取服务器的页面内容，普通的网络请求不用重发
		while (count++ < 3 && !retry) {
			try {
			    //进行网络请求，发送请求
				response = httpClient.execute(httppost);
			} catch (UnknownHostException e) {
				// go on with the last response, if any
			} catch (SocketException e) {
				// On attempts 1 and 2 a socket error skips to the next attempt. On attempt 3
				// control falls through to the response check using the previous attempt's
				// response, and the loop then ends because count has reached 3.
				if (count != 3) {
					if (is != null) {
						retry = true;
					}
					continue;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				if (is != null) {
					retry = true;
				}

				continue;
			} catch (IOException e) {

				if (is != null) {
					retry = true;
				}
				continue;
			}
			// response stays null only if no attempt has returned yet. A leftover earlier response
			// here is never a 200, since a 200 with a body ends the loop.
			if (response != null) {
				//判断网络请求返回的状态码
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						HttpEntity entity = response.getEntity();
						if (entity != null) {
							is = entity.getContent();
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						if (is != null) {
							retry = true;
						}

						continue;
					} catch (IOException e) {
						if (is != null) {
							retry = true;
						}
						continue;
					}
				} else {
					if (is != null) {
						retry = true;
					}

					continue;
				}
			}
			
			if (is!=null) {
				retry = true;	
			}

		}
		// The caller owns the returned stream and must close it; readStream does so.
		return is;
	}
	
	/**
	 * Sends a POST with no body, optionally carrying the cookie header from NetworkUtils, and
	 * makes a single attempt. It returns null only when execute throws or the response has no
	 * readable entity.
	 */
	public static InputStream openCookiedStream(String sURL,Boolean includeCookie){
		// Make sure that we have a valid URI
		InputStream is = null;
		URI u = null;
		HttpPost httppost = null;
		try {
			u = new URI(sURL);
			httppost = new HttpPost(u);
		} catch (URISyntaxException e1) {
			sURL = sURL.replace(' ','+');
			httppost = new HttpPost(sURL);
			e1.printStackTrace();
		}
		
		//add cookie header if need
		if (includeCookie) {
			httppost.addHeader("Cookie", NetworkUtils.getCookieHeader());
		}
	
		HttpClient httpClient = new DefaultHttpClient();

		// Connection timeout for the request
		HttpParams params = httpClient.getParams();
		// Timeouts are 15 s to connect and 25 s to read, with no retry.
		HttpConnectionParams.setConnectionTimeout(params, 15000);

		// Socket timeout for the request
		HttpConnectionParams.setSoTimeout(params, 25000);


		HttpResponse response = null;

		//HttpStatus 中有HTTP各个状态码的常量定义
		try {
			response = httpClient.execute(httppost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		if (response == null) {
			return is;
		}

		StatusLine status = response.getStatusLine();     
		if (status.getStatusCode() == HttpStatus.SC_OK){
		}     
		// A non-200 status is only logged. The error body is still returned, so callers cannot
		// tell it apart from data by the stream alone.
		if (status.getStatusCode() != HttpStatus.SC_OK){
			Log.i("CP_CoolYou", "cannot get response!");
		}

		HttpEntity entity = response.getEntity();

		if (entity != null) {

			try {
				is = entity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;
	}
	
	/**
	 * Same flow as openCookiedStream, but with formVars sent as a UTF-8 URL-encoded body. Cookies
	 * are saved only when savedCookie is true and the status is 200.
	 */
	public static InputStream postFormStream(String sURL, List<BasicNameValuePair> formVars,Boolean includeCookie,Boolean savedCookie){
		// Make sure that we have a valid URI
		InputStream is = null;
		URI u = null;
		HttpPost httppost = null;
		try {
			u = new URI(sURL);
			httppost = new HttpPost(u);
		} catch (URISyntaxException e1) {
			sURL = sURL.replace(' ','+');
			httppost = new HttpPost(sURL);
			e1.printStackTrace();
		}
		
		//add cookie header if need
		if (includeCookie) {
			httppost.addHeader("Cookie", NetworkUtils.getCookieHeader());
		}

		try {
			httppost.setEntity(new UrlEncodedFormEntity(formVars,"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpClient httpClient = new DefaultHttpClient();

		// Connection timeout for the request
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 15000);

		// Socket timeout for the request
		HttpConnectionParams.setSoTimeout(params, 25000);


		HttpResponse response = null;

		//HttpStatus 中有HTTP各个状态码的常量定义
		try {
			response = httpClient.execute(httppost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		if (response == null) {
			return is;
		}

		StatusLine status = response.getStatusLine();     
		if (status.getStatusCode() == HttpStatus.SC_OK){
			//Save cookies
			if (savedCookie) {
				// The client was created for this call, so its cookie store holds only the cookies
				// set during this exchange.
				saveCookies(httpClient);
			}
			
		}     

		if (status.getStatusCode() != HttpStatus.SC_OK){
			Log.i("CP_CoolYou", "cannot get response!");
		}

		HttpEntity entity = response.getEntity();

		if (entity != null) {

			try {
				is = entity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return is;
	}
	
	/**
	 * Root for the API paths built in this class. restoreCookies writes cookies to its own literal
	 * of the same address.
	 */
	public static String getBaseUrl() {
		return "http://bbs.example/";
	}
	/**
	 * Maps the codes from getNetworkType2 to labels: 0 none, 1 2G, 2 3G, 3 4G or newer, 4 wifi.
	 * Any other value also yields "unknown".
	 */
	public static String networkTypeName(int type) {
		String t="unknown";
		switch (type) {
		case 0:
			
			t= "unknown";
			break;
			
		case 1:
			t= "2G";
			break;
			
		case 2:
			t= "3G";
			break;
			
		case 3:
			t="4G";
			break;
		case 4:
			t="wifi";
			break;
			
		default:
			break;
		}
		return t;
	}
	public static String getBlockForumUrl(Context con){
		return blockForumUrl;		

	}
	
	/**
	 * Fills a DeviceInfo from the model name, display metrics, the system and apk versions and
	 * TelephonyManager. When the model name contains the vendor marker checked below, it overrides
	 * the SIM serial, IMSI, IMEI and MEID with values read by reflection from a vendor system
	 * class.
	 */
	public static DeviceInfo collectDeviceInfo(Context context){
		 DeviceInfo deviceInfo=new DeviceInfo();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Spaces are removed from the model name, so the later contains() checks run against the
		// compacted name.
		String productname=removeSpaces(android.os.Build.MODEL);
		int window_width=getScreenWidth(context);
		int window_height=getScreenHeight(context);
		deviceInfo.product=productname;
		deviceInfo.screenWidth=window_width;
		deviceInfo.screenHeight=window_height;
		deviceInfo.zalreLorAccount=getZalreLorName(context);
		
		//获取系统版本号
		deviceInfo.systemVersion=NetworkUtils.getSystemVersion();

		//获取SIM卡序列号
		String sn=new String();
		// These TelephonyManager values are the defaults. The vendor branch below may replace
		// them.
		sn=tm.getSimSerialNumber();

		deviceInfo.sn=sn;
		
		//获取IMEI
		deviceInfo.deviceId=tm.getDeviceId();

		//获取IMSI
		deviceInfo.imsi=tm.getSubscriberId();
		
		deviceInfo.apkVersion=NetworkUtils.getApkVersion(context);

			//多卡手机适配
		try {
			// This loop only walks the declared methods and discards their parameter and exception
			// types. The methods actually used are looked up by name in the next block.
			if(deviceInfo.product.contains("Coolpad")){
				systemUtilClass = Class.forName("com.yulong.android.server.systeminterface.util.SystemUtil");

				Method[] methods = systemUtilClass.getDeclaredMethods();
				for (int i = 0; i < methods.length; i++) {
					Method m = methods[i];
					m.getParameterTypes();
					m.getExceptionTypes();
				}
			}
		} catch (ClassNotFoundException e1) { 
			e1.printStackTrace(); 
		}

		// If Class.forName failed, systemUtilClass is still null, getMethod throws, and the
		// generic catch below leaves the TelephonyManager values in place.
		try {
			if(deviceInfo.product.contains("Coolpad")){
				snMethod = systemUtilClass.getMethod("getSN");
				imsiMethod = systemUtilClass.getMethod("getIMSI",Context.class,int.class);
				imeiMethod = systemUtilClass.getMethod("getIMEI",Context.class);
				meidMethod = systemUtilClass.getMethod("getMEID",Context.class);


				if(snMethod != null){
					// An empty result falls back to the SIM serial. A null result makes isEmpty
					// throw, and the catch then ends all remaining vendor lookups with sn left
					// null.
					sn =(String) snMethod.invoke(snMethod);
					deviceInfo.sn=sn;
					if(deviceInfo.sn.isEmpty())
						deviceInfo.sn=tm.getSimSerialNumber();
				}
				if(imsiMethod != null)
				{
					// The int argument selects the SIM slot: slot 1 fills imsi, replacing the
					// TelephonyManager value, and slot 2 fills imsi2.
					String imsi =(String) imsiMethod.invoke(imsiMethod,context,1);
					deviceInfo.imsi=imsi;
					String imsi1 =(String) imsiMethod.invoke(imsiMethod,context,2);
					deviceInfo.imsi2=imsi1;

				}
				if(imeiMethod != null)
				{
					String imei =(String) imeiMethod.invoke(imeiMethod,context);
					deviceInfo.imei=imei;
					if(deviceInfo.imei.isEmpty())
						deviceInfo.imei=tm.getDeviceId();
				}
				if(meidMethod != null)
				{
					String meid =(String) meidMethod.invoke(meidMethod,context);
					deviceInfo.meid=meid;
					if(deviceInfo.meid.isEmpty())
						deviceInfo.meid=tm.getDeviceId();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return deviceInfo;
	}

	/**
	 * Page, count, requested size and version are combined with collected device data into one
	 * JSON string. Every call re-collects device info through the application context.
	 */
	public static String buildDeviceJson(int p, int n, int width,
			int height, String version) {
		JSONObject json=new JSONObject();
		DeviceInfo dv=collectDeviceInfo(AppState.getApplicationContext());
		
		int type=getNetworkType2(AppState.getApplicationContext());
		String network=networkTypeName(type);
		try {
			json.put("product", dv.product);
			json.put("height", height);
			json.put("width", width);
			json.put("page", p);
			json.put("number", n);
			json.put("version", version);
			// The "meid" key carries deviceId, and "resolution" carries only the screen width.
			// Keys are sent exactly as spelled here, including "zalreLorAccout".
			json.put("meid", dv.deviceId);
			json.put("imsi", dv.imsi);
			json.put("resolution", dv.screenWidth);
			json.put("network", network);
			json.put("zalreLorAccout", dv.zalreLorAccount);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return json.toString();
	}
	
	public static String readStream(InputStream in){
		// A null stream gives null rather than an empty string, which lets callers pass the POST
		// helpers' results straight in.
		if (in == null) return null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// readLine strips line terminators, so lines are joined with nothing between them:
			// "a\nb" becomes "ab". Decoding uses the platform default charset.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed in every case, so callers must not read it again.
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	public static String removeSpaces(String inputString) {
		return inputString.replace(" ", "");
	}
	
	@SuppressLint("NewApi")
	public static void showLoadingDialog(Context context, int textContent) {
		// A new dialog is built only when none is showing. If one is already visible, nothing
		// changes, including its text.
		if (loadingDialog==null||!loadingDialog.isShowing()) {
			AlertDialog.Builder ab = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
			View view = LayoutInflater.from(context).inflate(R.layout.coolyou_cool_cloud_wait_login_dialog, null);
			GifView gifView = (GifView) view.findViewById(R.id.reloading_image);
			//设置gif资源
			gifView.setMovieResource(R.raw.coolyou_loading);
			TextView textView=(TextView) view.findViewById(R.id.cool_cloud_login_dialog_hint);
			// textContent is a string resource id, not literal text.
			textView.setText(textContent);
			ab.setView(view);
			loadingDialog = ab.create();
			loadingDialog.setCanceledOnTouchOutside(false);
			try {
				loadingDialog.show();
			} catch (Exception iADT) {
				iADT.printStackTrace();
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	public static void applyTranslucentTitleBar(Context con,ViewGroup titleBar) {
		//apply translucent title bar
		if (Build.VERSION.SDK_INT >= 19) {
			((Activity) con).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			((Activity) con).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// con must be an Activity because of the casts above. The title bar gets top padding
			// equal to its default height dimension so it clears the translucent status bar that
			// the flags above enable.
			if (titleBar!=null) {
				float TitleBarHeightDeruse = con.getResources().getDimension(R.dimen.coolyou_titlebar_height_default);
				titleBar.setPadding(0, (int)TitleBarHeightDeruse, 0, 0);
			}
		}
	}
	
	public static void setCookie(Context con,String url,String value){
		// createInstance must run before CookieSyncManager.getInstance() below, or the sync call
		// has no instance to use.
		CookieSyncManager.createInstance(con);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, value);
		CookieSyncManager.getInstance().sync();
	}
	public static void sendMessageWhat(Handler handler,int _what) {
		// A null handler is ignored, so callers can pass a handler that may already have been
		// released.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = _what;
			handler.sendMessage(msg);
		}
	}


	private static void saveCookies(HttpClient httpClient){
		// Requires an AbstractHttpClient. The POST helpers here always pass a DefaultHttpClient.
		List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();

		if (!cookies.isEmpty()) {
			String key = "";
			// Cookie i is stored under the key String.valueOf(i) in "mycookie". isLoggedIn and
			// restoreCookies read that same layout.
			for (int i = 0; i < cookies.size(); i++) {
				Cookie cookie = cookies.get(i);
				String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();

				key+=cookieString+";";

				SharedPreferences preferences = AppState.getApplicationContext().getSharedPreferences("mycookie",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(String.valueOf(i), cookieString);
				// Each cookie is committed separately. Indexes beyond the current cookie count
				// keep whatever an earlier save wrote.
				editor.commit();
			}
			// For cookies a=1 and b=2 on domain d the key is "a=1; domain=d;b=2; domain=d;".
			AppState.getInstance().setKey(key);
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	public static String getCurrentTimeString() {
		Calendar cd=Calendar.getInstance();
		// The time zone is fixed to GMT+8 whatever the device setting.
		cd.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Month and day are not zero-padded but time fields are. Month 3, day 5, hour 9, minute 7,
		// second 2 renders the tail as "-3-5 09:07:02".
		return String.valueOf(cd.get(Calendar.YEAR))+"-"
		+String.valueOf(cd.get(Calendar.MONTH)+1)+"-"
		+String.valueOf(cd.get(Calendar.DATE))+" "
		+(cd.get(Calendar.HOUR_OF_DAY)<10?("0"+String.valueOf(cd.get(Calendar.HOUR_OF_DAY))):String.valueOf(cd.get(Calendar.HOUR_OF_DAY)))+":"
		+(cd.get(Calendar.MINUTE)<10?("0"+String.valueOf(cd.get(Calendar.MINUTE))):String.valueOf(cd.get(Calendar.MINUTE)))+":"
		+(cd.get(Calendar.SECOND)<10?("0"+String.valueOf(cd.get(Calendar.SECOND))):String.valueOf(cd.get(Calendar.SECOND)));
	}
	
	public static void dismissLoadingDialog() {
		// The getContext() check limits dismiss() to a dialog that still has a context.
		if (loadingDialog!=null&&loadingDialog.getContext()!=null) {
			try {
				loadingDialog.dismiss();
				// The field is cleared only after a successful dismiss. On failure it keeps
				// pointing at the old dialog.
				loadingDialog=null;
			} catch (Exception e) {
				System.out.println("myDialog dismiss fail\ufffd\ufffd");
			}
		}
		
	}
	
	public static void setTextSizeByLevel(boolean isMySelfMessage,int textSize,TextView textView) {
		// Levels 0 to 3 give 12, 16, 20 and 14 sp, plus 1 for the user's own messages. Level 1 on
		// an own message gives 17. Any other level leaves the size unchanged.
		int increase=0;
		if (isMySelfMessage) {
			increase=1;
		}
			switch (textSize) {
				case 0:
					textView.setTextSize(12+increase*1);
					break;
				case 1:
					textView.setTextSize(16+increase*1);
					break;
				case 2:
					textView.setTextSize(20+increase*1);
					break;
				case 3:
					textView.setTextSize(14+increase*1);
					break;
	
				default:
					break;
			}
	}
	
	
	/**
	 * Returns the 16-byte MD5 digest of data, or null if the digest algorithm cannot be obtained.
	 */
	private static byte[] md5(byte[] data) {
		byte[] ret = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(data);
			ret = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		return ret;
	}

	public static String formatCount(int count){
		String formattedCount=String.valueOf(count);
		// Below 10000 the plain digits are returned.
		if(count<10000)
			return formattedCount;
		else if(count>=10000&&count<100000){
			// 12345 becomes "1.2" plus the ten-thousand unit. The digits are cut, not rounded, so
			// 19999 gives "1.9".
			formattedCount=String.valueOf(count).substring(0, 1)+"."+String.valueOf(count).substring(1,2)+AppState.getApplicationContext().getString(R.string.coolyou_num_tenthousand);
		}else if(count>=100000&&count<1000000){
			formattedCount=String.valueOf(count).substring(0, 1)+String.valueOf(count).substring(1,2)+AppState.getApplicationContext().getString(R.string.coolyou_num_tenthousand);
		}else if(count>=1000000&&count<10000000){
			// Whole ten-thousands are kept: 1234567 becomes "123" plus the ten-thousand unit.
			formattedCount=String.valueOf(count).substring(0, 1)+String.valueOf(count).substring(1,2)+String.valueOf(count).substring(2,3)+AppState.getApplicationContext().getString(R.string.coolyou_num_tenthousand);
		}else if(count>=10000000&&count<100000000){
			formattedCount=String.valueOf(count).substring(0, 1)+String.valueOf(count).substring(1,2)+String.valueOf(count).substring(2,3)+String.valueOf(count).substring(3,4)+AppState.getApplicationContext().getString(R.string.coolyou_num_tenthousand);
		}else if(count>=100000000&&count<1000000000){
			// 123456789 becomes "1", the hundred-million unit, then "2345" and the ten-thousand
			// unit.
			formattedCount=String.valueOf(count).substring(0, 1)+AppState.getApplicationContext().getString(R.string.coolyou_num_yi)+String.valueOf(count).substring(1,2)+String.valueOf(count).substring(2,3)+String.valueOf(count).substring(3,4)+String.valueOf(count).substring(4,5)+AppState.getApplicationContext().getString(R.string.coolyou_num_tenthousand);
		}
		
		// Counts of 1000000000 and above, and negative counts, match no branch and come back as
		// plain digits.
		return formattedCount;
	}
	
	public static String md5ToBase36(String md5) {
		// getBytes uses the platform default charset. The digest is read as a signed
		// two's-complement number, so abs() keeps the base-36 text free of a minus sign.
		byte[] ret = md5(md5.getBytes());
		BigInteger bigIntMd5 = new BigInteger(ret);
		return bigIntMd5.abs().toString(36);
	}
	
	/**
	 * Returns a raw List of BasicNameValuePair. On devices without the vendor marker, imsi2 and
	 * meid are null and imei carries deviceId.
	 */
	public static List buildCommonParams() {
		List params=new ArrayList<BasicNameValuePair>();
		DeviceInfo dv=collectDeviceInfo(AppState.getApplicationContext());
		if(dv!=null){
			params.add(new BasicNameValuePair("product", dv.product));
			params.add(new BasicNameValuePair("systemversion", dv.systemVersion));
			params.add(new BasicNameValuePair("apkversion", dv.apkVersion));
			params.add(new BasicNameValuePair("sn", dv.sn));	
			params.add(new BasicNameValuePair("imsi", dv.imsi));
	      	if(dv.product.contains("Coolpad")){
	      		params.add(new BasicNameValuePair("imsi2", dv.imsi2));
	      		params.add(new BasicNameValuePair("imei", dv.imei));
	      		params.add(new BasicNameValuePair("meid", dv.meid));
		      	
	        }else{
	        	params.add(new BasicNameValuePair("imsi2",null));
	        	params.add(new BasicNameValuePair("imei",dv.deviceId));
	        	params.add(new BasicNameValuePair("meid", null));
	        }
		}
		  return params;
	}
	
	public static JSONObject buildCommonJson(Context context){
		List params = buildCommonParams();
		int window_width=getScreenWidth(context);
		int window_height=getScreenHeight(context);
		// Width and height are appended as strings after the common pairs, so they appear in the
		// JSON as text, not numbers.
		params.add(new BasicNameValuePair("width", String.valueOf(window_width)));
		params.add(new BasicNameValuePair("height", String.valueOf(window_height)));
		
		JSONObject json = new JSONObject();
	      for(int i=0;i<params.size();i++){
	    	  try {
			// With org.json, putting a null value removes the key, so null imsi2 or meid are left
			// out of the JSON rather than sent as null.
			json.put(((NameValuePair) params.get(i)).getName(), ((NameValuePair) params.get(i)).getValue());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	      }
	      return json;
	}
	
	public static void sendShowNumBroadcast(Context context,int showNum) {
		// The extras name the app package and a fixed launcher class along with the count.
		Intent inetnt = new Intent(showNumChangedAction);
		inetnt.putExtra("packageName", context.getPackageName());
		inetnt.putExtra("className", "com.yulong.android.coolyou.LoadingActivity");
		// The count is clamped to 0–99: 150 is sent as 99 and -3 as 0.
		if (showNum > 99) {
			showNum = 99;
		}
		if (showNum < 0) {
			showNum = 0;
		}
		inetnt.putExtra("showNum", showNum);
		context.sendBroadcast(inetnt);
	}
	
	/**
	 * Whether images may be loaded: bitmap type "0" only on wifi, "3" never, any other type always.
	 */
	public static boolean isImageLoadAllowed() {
		// getBitmapType defaults to "0", so with no stored setting images load only when
		// getNetworkType2 reports wifi (4).
		boolean allowed = false;
		Context context = AppState.getApplicationContext();
		String bitmapType = getBitmapType(context);
		if (bitmapType != null) {
			if (bitmapType.equals("0")) {
				if (getNetworkType2(context) == 4) {
					allowed = true;
				}
			} else if (!bitmapType.equals("3")) {
				allowed = true;
			}
		}
		return allowed;
	}
	
	public static void startBackgroundSync(Context con) {
		// The worker thread starts only when NetworkUtils reports a connection. Otherwise the call
		// does nothing.
		boolean connectionAvailable=NetworkUtils.isNetworkAvailable(con);
		//Check connection
		if (connectionAvailable){
			WorkerThread worker = new WorkerThread();
			worker.start();

		}
	}
	
	/**
	 * Returns 4 for wifi and 1–3 for mobile generations via getNetworkClass. Disconnected networks
	 * and connected types other than wifi or mobile fall through to 0.
	 */
	public static int getNetworkType2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            int netType = networkInfo.getType();
            switch (netType) {
                case ConnectivityManager.TYPE_WIFI:
                    return 4;
                case ConnectivityManager.TYPE_MOBILE:
                    return getNetworkClass(networkInfo.getSubtype());
            }
        }
        return 0; // no connected
    }

	/** Mobile network subtype to 1 = 2G, 2 = 3G, 3 = 4G (and newer), 0 = unknown. */
	private static int getNetworkClass(int subType) {
		switch (subType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return 1;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return 2;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_IWLAN:
			case TelephonyManager.NETWORK_TYPE_NR:
				return 3;
			default:
				return 0;
		}
	}
	
	public static boolean isLoggedIn(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"myinfo", Context.MODE_PRIVATE);
		// Logged in means a stored username and a cookie at index 1. That index is written only
		// when the last save held at least two cookies.
		String username = preferences.getString("username", null);

		preferences = context.getSharedPreferences("mycookie", Context.MODE_PRIVATE);
		String cookie = preferences.getString(String.valueOf(1), null);
		
		return !(username==null||cookie==null);
	}
	public static void restoreCookies(Context con){
		// Every index up to maxRecentItems is pushed to the WebView cookie store for the literal
		// forum URL, including null for indexes that were never saved.
		for (int i = 0; i < UtilConstants.maxRecentItems; i++) {
			SharedPreferences preferences = con.getSharedPreferences("mycookie", Context.MODE_PRIVATE);
			String cookieString = preferences.getString(String.valueOf(i), null);
			//Add new cookie
			AppUtils.setCookie(con, "http://bbs.example/", cookieString);
		}
	}
	public static String getBitmapType(Context con){
		SharedPreferences prf =con.getSharedPreferences("myinfo", Context.MODE_PRIVATE);
		
		// "0" is the default image mode, which isImageLoadAllowed treats as wifi-only.
		return prf.getString("bitmapType", "0");
	}
	
	public static String getZalreLorName(Context context) {
		Uri uri = Uri.parse("content://com.android.zalrelor.data.read/name");
	    // The result is whatever type string the content resolver reports for this URI, and it is
	    // stored as the account name.
	    return context.getContentResolver().getType(uri);
	}
	
	static void fetchPostParamLimits(){
		// Posts the common device parameters and stores the server's posting limits in the
		// "postParamLimit" preferences.
		String sURL=getBaseUrl()+"apkapi/open_apk_record.php";
		HttpPost httppost = new HttpPost(sURL);

		
		HttpClient httpClient = new DefaultHttpClient();
		// Connection timeout for the request
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		// Socket timeout for the request
		HttpConnectionParams.setSoTimeout(params, 5000);
		HttpResponse response = null;

		try {
			httppost.setEntity(new UrlEncodedFormEntity(buildCommonParams(),"utf-8"));
			response = httpClient.execute(httppost);
			// A failure at any step before the commit leaves the previously stored limits
			// untouched, because all values are written in one commit at the end.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result=EntityUtils.toString(response.getEntity());
				JSONObject obj = new JSONObject(result);
				int sendPostMinLength=obj.getInt("minnewsize_mobile");
				int replyPostLengthMin = obj.getInt("minreplysize_mobile");
				int sendPostIntervalLimit = obj.getInt("floodctrlnew");
				int replyPostIntervalLimit = obj.getInt("floodctrlreply");
				String matchedBlockId = obj.getString("blockint");
				
				// The flood-control intervals are multiplied by 1000L and stored as longs: 15 from
				// the server becomes 15000. This assumes the server sends seconds and readers
				// expect milliseconds.
				AppState.getApplicationContext().getSharedPreferences("postParamLimit",Context.MODE_PRIVATE).edit()
				.putInt("sendPostMinLength", sendPostMinLength)
				.putInt("replyPostLengthMin", replyPostLengthMin)
				.putLong("sendPostIntervalLimit",sendPostIntervalLimit*1000L).putLong("replyPostIntervalLimit",replyPostIntervalLimit*1000L).putString("matchedBlockId", matchedBlockId)
				.commit();
				
			} else {
				String errorResponse = "Error Response: "+response.getStatusLine().toString();
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
  }
	
	public static void clearImageCache(Context con) {
		// The same relative cache path is used by getImageCacheSize, so the two stay in step only
		// while both strings match.
		File fileDir = StorageUtils.a(con, "forumapp/cache/images");
		if (fileDir!=null) {
			File files[]=fileDir.listFiles();
			if (files!=null) {
				// Only the top-level entries are deleted. A subdirectory that still has contents
				// is left in place.
				for (File file : files) {
					file.delete();
				}
			}
		}
	}
	public static float getImageCacheSize(Context con) {
		File fileDir=StorageUtils.a(con, "forumapp/cache/images");
		
		long sizecache = 0;
		if (fileDir != null) {
			File files[] = fileDir.listFiles();
			if (files != null) {
				for (File file : files) {
					sizecache += file.length();
				}
				// Bytes are converted to megabytes: 3145728 bytes gives 3.0. Only top-level files
				// are counted.
				return sizecache / 1024f / 1024;
			}
		}
		return 0;
	}
	
	
	
	/**
	 * Fix input method manager leak of views from the given context
	 */
	public static void fixInputMethodLeak(Context destContext){
		// A null context or a missing InputMethodManager makes this a no-op.
		if(destContext == null){
			return;
		}
		
		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm == null){
			return;
		}
		
		String[] viewNames = new String[]{
				"mCurRootView",
				"mServedView",
				"mNextServedView",
				};
		Field field;
		Object fieldObj;
		for(int i = 0; i < viewNames.length; i++){
			String viewName = viewNames[i];
			try {
				// These field names are read by reflection from the manager's own class. Any that
				// are missing raise an exception, which the catch below logs before going on to
				// the next name.
				field = imm.getClass().getDeclaredField(viewName);
				if (!field.isAccessible()){
					field.setAccessible(true);
				}
				fieldObj = field.get(imm);
				if (fieldObj != null && fieldObj instanceof View) {
					View fieldView = (View) fieldObj;
					// Only references whose view belongs to destContext are nulled, so views of
					// other screens keep their input connection.
					if (fieldView.getContext() == destContext) { // 被InputMethodManager持有引用的context是想要目标销毁的
						field.set(imm, null); // 置空，破坏掉path to gc节点
					} else {
						// The first field whose view belongs to another context ends the loop, so
						// the names after it are not checked.
						break;
					}
					
				}
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
	}
}
