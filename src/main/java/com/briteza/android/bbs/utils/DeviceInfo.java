/*
 * A plain data holder with public fields and no logic. The strings start null and the screen sizes
 * start at 0 until they are assigned.
 */
package com.briteza.android.bbs.utils;

/**
 * Device and app facts gathered by AppUtils.collectDeviceInfo for the common request parameters.
 */
public class DeviceInfo {
	public String product;
	public String zalreLorAccount;
	public String systemVersion;
	public String sn;
	public String deviceId;
	public String imsi;
	public String imsi2;
	public String imei;
	public String meid;
	public String apkVersion;
	public int screenWidth;
	public int screenHeight;
}
