/*
 * Mixed helpers: storage paths and shared page-state fields, a download flag and connectivity
 * check, and instance methods that use the constructor's Context to share, open store or web
 * pages, copy files and show toasts. Brightness and orientation helpers apply stored choices to a
 * given Activity, reading SharePreferUtils' named file for brightness but the default preferences
 * for orientation and download state.
 */
package com.elravia.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.elravia.Config;
import com.elravia.MyApp;
import com.elravia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Utils {

	public static int automaticBrightness;
	public static final String LIKE_US_URL = "https://www.facebook.com/";
	public static final String MORE_APPS_ACCOUNT_NAME = "Example Soft";
	/**
	 * Computed once when the class loads, so MyApp.getInstance() must already return a live
	 * instance the first time Utils is touched; each folder path ends in a slash so names append
	 * directly.
	 */
	public static final String APP_HOLY_QURAN_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+MyApp.getInstance().getResources().getString(R.string.app_name)+"/";
	public static final String APP_IMAGES_DIR = APP_HOLY_QURAN_DIR + "Images/";
	public static final String APP_HOLY_QURAN_SAVE_IMAGES_DIR = APP_HOLY_QURAN_DIR + "Saved Images/";
	public static final String APP_HOLY_QURAN_SHARE_IMAGES_DIR = APP_HOLY_QURAN_DIR + "Share Images/";
	public static int TOTAL_IMAGES = -1;
	public static int CURRENT_PAGE = 0;
	public static String CURRENT_PAGE_PATH = "";
	public static String PREVIOUS_PAGE_PATH = "";
	public static String NEXT_PAGE_PATH = "";
	private SharedPreferences sp ;
	private SharedPreferences.Editor ed;
	private Context mContext;


	public Utils(Context context) {
		this.mContext = context;
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		ed = sp.edit();
	}

	/**
	 * Uses the default preferences, not SharePreferUtils' file, so the flag cannot be read through
	 * that class.
	 */
	public static boolean isDownloading(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				PrefKeys.IS_DOWNLOADING, false);
	}

	public static void setDownloading(Context context, boolean isDownloading) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putBoolean(PrefKeys.IS_DOWNLOADING, isDownloading);
		edit.commit();
	}

	/**
	 * Returns bare file names, not full paths, highest number first; APP_IMAGES_DIR must exist,
	 * since File.list() returns null otherwise and sorting null throws.
	 */
	public String[] getFilePaths(){
		File directory = new File(APP_IMAGES_DIR);
		String[] files = directory.list();
		Arrays.sort(files, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				// Every name must reduce to a plain integer after removing the configured prefix,
				// suffix and extension, or parseInt throws NumberFormatException and the sort
				// aborts.
				String lhsFormated = lhs.replace(Config.imagePrefix, "").replace(Config.imageSufix, "").replace(Config.imageExtension, "");
				String rhsFormated = rhs.replace(Config.imagePrefix, "").replace(Config.imageSufix, "").replace(Config.imageExtension, "");
				int lhsValue = Integer.parseInt(lhsFormated);
				int rhsValue = Integer.parseInt(rhsFormated);

				// Reversed subtraction gives descending order: stripped values 5 and 12 return 7,
				// so 12 sorts ahead of 5.
				return rhsValue - lhsValue;
			}
		});
		return files;
	}

	public void share() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		mContext.startActivity(Intent.createChooser(
				sharingIntent,
				mContext.getResources().getString(R.string.utils_share_dialog_title)));
	}

	/**
	 * Each path becomes a file Uri, and all are sent together as the EXTRA_STREAM list of one
	 * multiple-send intent, without a chooser.
	 */
	public void shareImages(List<String> filePaths){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/jpeg");

		ArrayList<Uri> files = new ArrayList<>();

		for(String path:filePaths) {
			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			files.add(uri);
		}

		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
		mContext.startActivity(intent);
	}

	/**
	 * Applies the saved brightness, or the system level where none is saved, to this screen's
	 * window.
	 */
	public void setBrightness(final Activity context) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		// The system fallback is computed on every call, even when a saved value exists, and is
		// used only when the key is absent.
		lp.screenBrightness = SharePreferUtils.getFloat(context, PrefKeys.KEY_SETTING_BRIGHTNESS, getSystemBrightness(context));
		context.getWindow().setAttributes(lp);
	}

	public static float getSystemBrightness(Context context) {

		// A missing setting reads 0 and gives 0.0; a setting of 128 gives 50.196 percent,
		// truncated to 50, returned as 0.5.
		int systemBrightness = Settings.System.getInt(
				context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 0);
		// Scale the 0-255 setting to 0..1, truncated to two decimals
		return (int) (((float) systemBrightness / (float) 255) * 100) / (float) 100;
	}

	/**
	 * Acts only when the feature flag is on and the auto preference, which defaults to true, is
	 * false; landscape wins if both flags are set, and with neither the orientation is left
	 * unchanged.
	 */
	public void setScreenOrientation(final Activity context) {
		if (Functionalities.IS_LANDSCAPE_FUNCTIONALITY) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			if (!sharedPreferences.getBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, true)) {
				if (sharedPreferences.getBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, false)) {
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else if (sharedPreferences.getBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false)) {
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		} else {
			// With the feature flag off, portrait is forced whatever the stored preferences say.
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}



	public void rateUs() {
		// Tries the store app's market link first and falls back to the web page only if no
		// activity handles it.
		Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			mContext.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
					+ mContext.getPackageName())));
		}
	}

	public void moreApps(String accountName) {
		// accountName is placed directly into the id query parameter of the store details link.
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" +
				accountName)));
	}

	public void likePage(String url) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Matches serviceName against each running service's fully qualified class name and returns on
	 * the first hit.
	 */
	public static boolean isMyServiceRunning(Context ctx, String serviceName) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	public static boolean checkConnection(Context context) {
		boolean isConnected = false;
		// Checks Wi-Fi, then mobile, then the active network, stopping at the first connected one;
		// a null info object counts as not connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.isConnected()) {
			// WiFi or other high bandwidth connection.
			isConnected = true;
		} else {
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile != null && mobile.isConnected()) {
				// Mobile network
				isConnected = true;
			} else {
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null
						&& activeNetwork.isConnected()) {
					// other connection types

					isConnected = true;
				}
			}
		}
		return isConnected;
	}

	/**
	 * Copies sDest into dDest byte for byte, replacing any earlier content; dDest's parent folder
	 * must exist, or createNewFile throws IOException.
	 */
	public void savePage(File sDest, File dDest) throws IOException{
		// The destination is created before the source is checked, so a missing source leaves an
		// empty dDest behind.
		if (!dDest.exists()) {
			dDest.createNewFile();
		}
		if (sDest.exists()) {
			InputStream in = new FileInputStream(sDest);
			// The nested try/finally closes the input even when opening the output fails, and
			// closes the output if copying fails.
			try {
				OutputStream out = new FileOutputStream(dDest);
				try {
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at end of file, ending the loop; each write sends only the
					// len bytes actually read.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}

	public void showToast(String message){
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

}
