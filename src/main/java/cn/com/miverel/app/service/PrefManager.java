/*
 * Static wrapper over one private SharedPreferences file named PARAM: every call opens it by name,
 * string reads return null when the key is missing, and writes use commit so the value is stored
 * before the method returns. The hospital keys come from Const and share this file with the URLs
 * and the phone number.
 */
package cn.com.miverel.app.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.miverel.app.Const;

/**
 * 参数存储: 当前医院, 服务地址, 手机号及消息计数, 保存在同一个 PARAM 文件中
 */
public class PrefManager {
	public static final String PREF_PARAM = "PARAM";
	static final String KEY_URL_INTER = "Url4Inter";
	static final String KEY_URL_INTRA = "Url4Intra";
	static final String KEY_IS_INTRA = "isIntra";
	static final String KEY_PHONE = "phoneNo";

	public static SharedPreferences getSharedPreferences_PARAM(Context ctx) {
		return ctx.getSharedPreferences(PREF_PARAM, Context.MODE_PRIVATE);
	}

	public static void saveToPref(Context ctx, String key, String value) {
		getSharedPreferences_PARAM(ctx).edit().putString(key, value).commit();
	}

	/**
	 * Stores an int; reading the same key through getFromPref throws ClassCastException, so such
	 * keys must be read with getInt.
	 */
	public static void saveIntToPref(Context ctx, String key, int value) {
		getSharedPreferences_PARAM(ctx).edit().putInt(key, value).commit();
	}

	public static String getFromPref(Context ctx, String key) {
		return getSharedPreferences_PARAM(ctx).getString(key, null);
	}

	public static String getHospitalIdDefault(Context ctx) {
		return getFromPref(ctx, Const.KEY_DEFAULT_HOS_ID);
	}

	public static String getHospitalNameDefault(Context ctx) {
		return getFromPref(ctx, Const.KEY_DEFAULT_HOS_NAME);
	}

	public static void saveUrl4Inter(Context ctx, String url) {
		saveToPref(ctx, KEY_URL_INTER, url);
	}

	public static void saveUrl4Intra(Context ctx, String url) {
		saveToPref(ctx, KEY_URL_INTRA, url);
	}

	public static String getUrl4Inter(Context ctx) {
		return getFromPref(ctx, KEY_URL_INTER);
	}

	public static String getUrl4Intra(Context ctx) {
		return getFromPref(ctx, KEY_URL_INTRA);
	}

	/**
	 * Returns false when the flag has never been stored.
	 */
	public static boolean isIntra(Context ctx) {
		return getSharedPreferences_PARAM(ctx).getBoolean(KEY_IS_INTRA, false);
	}

	public static void savePhoneNum(Context ctx, String phoneNo) {
		saveToPref(ctx, KEY_PHONE, phoneNo);
	}

	public static String getPhoneNUm(Context ctx) {
		return getFromPref(ctx, KEY_PHONE);
	}

	/**
	 * Removes every key in PARAM, including the saved URLs, hospital and phone number.
	 */
	public static void clear(Context ctx) {
		getSharedPreferences_PARAM(ctx).edit().clear().commit();
	}
}
