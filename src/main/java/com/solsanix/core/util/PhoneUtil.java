/*
 * Device identity helpers: getImei prefers the telephony device id and falls back to ANDROID_ID
 * when that is null, empty or throws, and getPhoneType returns the model string.
 */
package com.solsanix.core.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 终端信息: 终端ID 与 终端类型
 */
public class PhoneUtil {

	/** 设备号, 无权限或无电话模块时用 ANDROID_ID */
	public static String getImei(Context ctx) {
		// Any exception, such as a missing permission, is logged and then falls through to the
		// ANDROID_ID fallback.
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				return imei;
			}
		} catch (Exception e) {
			LogMe.d("imei: " + e.getMessage());
		}
		return getAndroidId(ctx);
	}

	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 手机型号 */
	public static String getPhoneType() {
		return Build.MODEL;
	}
}
