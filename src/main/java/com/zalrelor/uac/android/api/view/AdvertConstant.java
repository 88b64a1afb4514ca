/*
 * Holds shared static settings for advert downloads, where a forced-install APK path is built from
 * a base directory and a subdirectory.
 */
package com.zalrelor.uac.android.api.view;

public class AdvertConstant {
	public static final String TAG = "advert";
	public static boolean isFromGameCenter = true;
	public static final boolean DOWNLOAD_NEED_PROMPT = false;
	public static boolean DELETEAPK_INSTALLED = false;
	public static String ADVERT_DOWNLOAD_BASE_PATH_DATA = "/mnt/sdcard";
	public static String APK_PATH_DATA = "/apk/force_install/";
	/**
	 * Computed once when the class loads, so later changes to the base path or the APK
	 * subdirectory do not update this path.
	 */
	public static String FORCE_INSTALL_DOWNLOAD_APK_PATH = ADVERT_DOWNLOAD_BASE_PATH_DATA + APK_PATH_DATA;
}
