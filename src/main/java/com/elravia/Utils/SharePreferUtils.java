package com.elravia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static shortcuts that read and write single typed values in one app-private preferences file,
 * opened by name on every call. Each setter opens an editor, puts one value and commits
 * synchronously, so it blocks until written and ignores commit's success result; each getter
 * returns the given default when the key is absent. These values live apart from the default
 * preferences that Utils uses for download and orientation flags.
 */
public class SharePreferUtils {

	public static SharedPreferences getSharePrefer(Context ctx) {
		// Every method goes through here, so changing the name passed here makes all values saved
		// earlier unreachable.
		return ctx.getSharedPreferences("AsanTarjamaMuftiTaqiUsmani5", Context.MODE_PRIVATE);
	}

	public static void setBoolean(Context ctx, String key, boolean val) {
		SharedPreferences pre = getSharePrefer(ctx);
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public static float getFloat(Context ctx, String key, float defVal) {
		SharedPreferences pre = getSharePrefer(ctx);
		// Throws ClassCastException if the key was stored with a different type, as does every
		// getter here.
		return pre.getFloat(key, defVal);
	}

	public static void setFloat(Context ctx, String key, float val) {
		SharedPreferences pre = getSharePrefer(ctx);
		SharedPreferences.Editor editor = pre.edit();
		editor.putFloat(key, val);
		editor.commit();
	}

	public static boolean getBoolean(Context ctx, String key, boolean def) {
		SharedPreferences pre = getSharePrefer(ctx);
		return pre.getBoolean(key, def);
	}

	public static void setInt(Context ctx, String key, int val) {
		SharedPreferences pre = getSharePrefer(ctx);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	public static int getInt(Context ctx, String key, int defVal) {
		SharedPreferences pre = getSharePrefer(ctx);
		return pre.getInt(key, defVal);
	}


	public static void setLong(Context ctx, String key, long val) {
	    SharedPreferences pre = getSharePrefer(ctx);
		SharedPreferences.Editor editor = pre.edit();
		editor.putLong(key, val);
		editor.commit();
	}

	public static long getLong(Context ctx, String key, long defVal) {
		SharedPreferences pre = getSharePrefer(ctx);
		return pre.getLong(key, defVal);
	}

	public static void setString(Context ctx, String key, String val) {
		SharedPreferences pre = getSharePrefer(ctx);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static String getString(Context ctx, String key, String defValue) {
		SharedPreferences pre = getSharePrefer(ctx);
		return pre.getString(key, defValue);
	}
}
