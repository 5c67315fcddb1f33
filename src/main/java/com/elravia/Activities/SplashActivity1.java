/*
 * Runs the first launch screen: once storage permissions are granted it checks whether the
 * page-image folder holds Config.totalImages files, and if so moves to SplashActivity2 after one
 * second. Otherwise it clears the folder, asks the user to proceed, checks connectivity, creates
 * the folders through CreateDirectories and starts MyDownloadManager, whose completion callback
 * clears the persisted downloading flag and moves on. That flag, set in createDirectories, decides
 * whether checkImages shows the prompt or resumes directly. The activity also keeps
 * StaticVariables.mContext and isSplashActivity current across lifecycle callbacks, and onPause
 * notifies the download manager.
 */
package com.elravia.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elravia.Config;
import com.elravia.DatabaseHelper.BookmarkHelper;
import com.elravia.DefaultExceptionHandler;
import com.elravia.DownloadManager.MyDownloadManager;
import com.elravia.R;
import com.elravia.StorageHelper.CreateDirectories;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;
import com.splunk.mint.Mint;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity1 extends Activity {

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;
	/**
	 * Kept as a field so showProceedDialog can tell whether a prompt is already on screen and
	 * avoid stacking a second one.
	 */
	Dialog dialogProceed;
	/**
	 * Assigned only by downloadAllImages, so it stays null until a download has been started.
	 */
	private MyDownloadManager mdm;

	private Utils mUtils;
	private ContentResolver cResolver;

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction = Intent.ACTION_MAIN; // currentAction
		// Hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new Utils(this).setScreenOrientation(this);
		setContentView(R.layout.activity_splash1);
		// Activate custom exception handler
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				this));
		StaticVariables.mContext = this;
		// Uses the brightness saved in preferences, or the system brightness when none is saved,
		// for this window only.
		adjustBrightness(SharePreferUtils.getFloat(this,
				PrefKeys.KEY_SETTING_BRIGHTNESS, Utils.getSystemBrightness(this)));
		Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
		//Keep the screen always on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sp.edit();
		// Set here and in onStart, and cleared in onStop and onDestroy, so it is true from
		// creation until the screen stops.
		StaticVariables.isSplashActivity=true;
		StaticVariables.mContext = SplashActivity1.this;
	}
	
	private void adjustBrightness(float level) {
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = level;
		getWindow().setAttributes(layout);
	}
	
	/**
	 * Builds a multi-line text of build and display details; any exception replaces the whole text
	 * with its message.
	 */
	private String getDeviceSuperInfo() {
		String deviceInfo = "Debug-infos:";
		try {
			deviceInfo += "\n OS API Level: " + android.os.Build.VERSION.SDK_INT;
			deviceInfo += "\n Device: " + android.os.Build.DEVICE;
			deviceInfo += "\n Model (and Product): " + android.os.Build.MODEL
					+ " (" + android.os.Build.PRODUCT + ")";
			deviceInfo += "\n RELEASE: " + android.os.Build.VERSION.RELEASE;
			deviceInfo += "\n BRAND: " + android.os.Build.BRAND;
			deviceInfo += "\n MANUFACTURER: " + android.os.Build.MANUFACTURER;
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			deviceInfo += "\n Screen Dimen in px : " + metrics.widthPixels
					+ " X " + metrics.heightPixels;
			deviceInfo += "\n Screen Dimen in dpi : " + metrics.xdpi + " X "
					+ metrics.ydpi;
			// Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits; a value matching none
			// of the five sizes adds no line.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				deviceInfo += "\n Screen size category : Large";
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				deviceInfo += "\n Screen size category : Normal";
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
				deviceInfo += "\n Screen size category : Small";
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
				deviceInfo += "\n Screen size category : Undefined";
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				deviceInfo += "\n Screen size category : XLarge";
			}
			// Density scale times 160 gives dots per inch: a scale of 2.0 prints 320 dpi.
			// Densities other than the four listed, such as xxhdpi, fall to the undefined label.
			int densityDPI = (int) (metrics.density * 160f);
			switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				deviceInfo += "\n Screen Density: ldpi (" + densityDPI + " dpi)";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				deviceInfo += "\n Screen Density: mdpi (" + densityDPI + " dpi)";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				deviceInfo += "\n Screen Density: hdpi (" + densityDPI + " dpi)";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				deviceInfo += "\n Screen Density: xhdpi (" + densityDPI
						+ " dpi)";
				break;
			default:
				deviceInfo += "\n Screen Density: undefined (" + densityDPI
						+ " dpi)";
			}
		} catch (Exception e) {
			deviceInfo = e.getMessage();
		}
		return deviceInfo;
	}

	@Override
	protected void onStart() {
		super.onStart();
		StaticVariables.mContext = SplashActivity1.this;
		StaticVariables.isSplashActivity=true;
		// Runs on every start, so coming back from the background or from settings repeats the
		// folder check; a download already in progress skips the prompt.
		if(checkAndRequestPermissions()){
			if (!Utils.isDownloading(this))
				checkImages(true);
			else
				checkImages(false);
		}
	}

	/**
	 * Deletes each entry directly inside APP_IMAGES_DIR on a background thread. With isForNewImage
	 * it then, on the main thread, clears bookmarks, stores KEY_IS_FIRST as false and reruns
	 * checkImages.
	 */
	private void deleteAllImage(final boolean isForNewImage) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				File dir = new File(Utils.APP_IMAGES_DIR);
				if (dir != null && dir.isDirectory()) {
					String[] children = dir.list();
					for (int i = 0; i < children.length; i++) {
						new File(dir, children[i]).delete();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (isForNewImage) {
					try {
						// Bookmark failures are ignored so the flag update and the recheck still
						// run.
						new BookmarkHelper(SplashActivity1.this.getApplicationContext())
								.deleteAllBookmark();
					} catch (Exception e) {
					}
					SharePreferUtils.setBoolean(SplashActivity1.this.getApplicationContext(), PrefKeys.KEY_IS_FIRST, false);
					if (!Utils.isDownloading(SplashActivity1.this.getApplicationContext()))
						checkImages(true);
					else
						checkImages(false);
				}
			}
		}.execute();

	}


	@Override
	protected void onResume() {
		super.onResume();
		StaticVariables.mContext = SplashActivity1.this;
	}

	@Override
	protected void onPause() {
		// Lets the download manager react to the pause before the activity's own pause handling.
		if (mdm != null) {
			mdm.activityOnPause();
		}
		super.onPause();
	}

	/**
	 * Left empty so back does nothing while this screen is checking or downloading.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * When the folder is incomplete, isShowDialogForced chooses between asking the user first
	 * (true) and going straight to createDirectories (false). Exceptions, such as from listing the
	 * folder, are printed and leave the screen as it is.
	 */
	private void checkImages(boolean isShowDialogForced) {
			try {
			File folder = new File(Utils.APP_IMAGES_DIR);
			if (folder.exists()) {
				// the complete set of page images has 1325 files
				if (folder.list().length != Config.totalImages) {
					if (isShowDialogForced) {
						// The deletion runs on a background thread, so the prompt can appear while
						// files are still being removed. With false, the task does not call
						// checkImages again.
						deleteAllImage(false);
						showProceedDialog();
					} 
					else
						createDirectories();
				} else {
					// Waits one second with no per-tick work, then opens SplashActivity2 and
					// closes this screen.
					new CountDownTimer(1000, 100) {

						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							startActivity(new Intent(SplashActivity1.this, SplashActivity2.class));
							overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
							finish();
						}
					}.start();
				}
			} else {
				// A missing folder always prompts, whatever isShowDialogForced says.
				showProceedDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	private void showProceedDialog() {
		// A new dialog is built only when none is showing, so repeated calls while it is open do
		// nothing.
		if (dialogProceed == null || !dialogProceed.isShowing()) {
			dialogProceed = new Dialog(this);
			dialogProceed.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogProceed.setContentView(R.layout.dialog_rate_this_app);
			dialogProceed.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			// The rate-this-app layout is reused: its not-now button becomes Proceed and its ok
			// button becomes Cancel.
			Button btnProceed = (Button) dialogProceed
					.findViewById(R.id.dialogRateThisApp_b_notNow);
			Button btnCancel = (Button) dialogProceed.findViewById(R.id.dialogRateThisApp_b_ok);
			TextView tvTitle = (TextView) dialogProceed.findViewById(R.id.dialogRateThisApp_tv_title);
			TextView tvMessage = (TextView) dialogProceed.findViewById(R.id.dialogRateThisApp_tv_message);
			btnCancel.setText("Cancel");
			btnProceed.setText("Proceed");
			tvTitle.setCompoundDrawables(null, null, null, null);
			tvTitle.setText("Confirmation");
			tvMessage.setText("App requires to download images from external source for just one time.");
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogProceed.dismiss();
					finish();
				}
			});
			btnProceed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogProceed.dismiss();
					// Without a connection the user goes to the connection dialog instead of
					// starting the folder work.
					if (!Utils.checkConnection(SplashActivity1.this)) {
						showDialogCheckConnect();
					} else
						createDirectories();
				}
			});
			// Not cancelable, so the user must pick one of the two buttons.
			dialogProceed.setCancelable(false);
			dialogProceed.show();
		}
	}

	private void createDirectories() {
		// Set before any work, so if the screen restarts, onStart takes the checkImages(false)
		// path and resumes without asking. Only onDownloadComplete clears it.
		Utils.setDownloading(SplashActivity1.this, true);
		final ProgressDialog mProgressDialog;
		// The Holo dialog theme is used from API 11 up; older versions get the default
		// ProgressDialog style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mProgressDialog = new ProgressDialog(this,
					android.R.style.Theme_Holo_Light_Dialog_MinWidth);
		else
			mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMessage("Please wait, analyzing the saved files...");
		mProgressDialog.setProgress(0);
		mProgressDialog.setTitle("Analyzing");
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(android.R.drawable.ic_menu_save);
		mProgressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		mProgressDialog.show();
		CreateDirectories makeDirectories = new CreateDirectories();
		final ProgressDialog dialog = mProgressDialog;
		// Both callbacks dismiss the progress dialog first; success goes on to the download, and
		// failure shows a toast followed by the retry dialog.
		makeDirectories.makeAllDirectories(new CreateDirectories.OnDirectories() {

			@Override
			public void onError() {
				if (dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(
						SplashActivity1.this,
						"Sorry, An error occurred, due to creating folders in SD-Card.",
						Toast.LENGTH_SHORT).show();
				showRetryErrorDialog("Error", "Sorry, An error occurred, due to creating folders in SD-Card.");
			}

			@Override
			public void onDirectoriesCreated() {
				if (dialog.isShowing())
					dialog.dismiss();
				// start downloading the images
				downloadAllImages();

			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared here and again in onDestroy, so the flag drops as soon as the screen stops.
		StaticVariables.isSplashActivity=false;
	}
	@Override
	protected void onDestroy() {
		StaticVariables.isSplashActivity=false;
		super.onDestroy();
	}

	private void downloadAllImages() {
		// A new manager is made on each call; the field lets onPause reach the latest one.
		mdm = new MyDownloadManager();
		mdm.startDownload(new MyDownloadManager.OnDownload() {
			@Override
			public void onError() {
				showRetryErrorDialog("Network Error", "Application is unable to download files from external source.");
			}

			@Override
			public void onDownloadDisable() {
				showDialogNoEnableDM();
			}

			@Override
			public void onDownloadComplete() {
				// Clearing the persisted flag means a later incomplete folder takes the prompting
				// path again; the stored download_id is reset to -1.
				Utils.setDownloading(SplashActivity1.this, false);
				SharePreferUtils.setLong( SplashActivity1.this,"download_id", -1L);
				// Finishing, starting and the transition go through the shared
				// StaticVariables.mContext, and this instance is then finished as well.
				StaticVariables.mContext.finish();
				startActivity(new Intent(StaticVariables.mContext, SplashActivity2.class));
				StaticVariables.mContext.overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
				finish();
			}
		});
	}

	private void showRateThisAppDialog(String title, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate_this_app);
		Button btnNo = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_notNow);
		Button btnYes = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_ok);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialogRateThisApp_tv_title);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.dialogRateThisApp_tv_message);
		btnNo.setText("Cancel");
		btnYes.setText("Retry");
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setText(title);
		tvMessage.setText(message);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				checkImages(false);
			}
		});
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Shown after folder-creation or download errors; Cancel closes the splash screen.
	 */
	private void showRetryErrorDialog(String title, String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate_this_app);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Button btnNo = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_notNow);
		Button btnYes = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_ok);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialogRateThisApp_tv_title);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.dialogRateThisApp_tv_message);
		btnNo.setText("Cancel");
		btnYes.setText("Retry");
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setText(title);
		tvMessage.setText(message);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Retry reruns checkImages without the prompt. Because the downloading flag is
				// already set, an incomplete folder goes straight back to createDirectories.
				checkImages(false);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	private boolean checkAndRequestPermissions() {
		boolean result = true;
		// Below API 23 permissions are granted at install time, so no runtime request is needed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return result;
		}
		
		int permissionWriteExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionReadExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		
		List<String> listPermissionsNeeded = new ArrayList<String>();
		
		// Only the missing permissions are requested; when both are already granted the check
		// passes at once.
		if (permissionReadExternal != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (permissionWriteExternal != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
			// False defers checkImages to onRequestPermissionsResult.
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case REQUEST_ID_MULTIPLE_PERMISSIONS: {
			// Both entries start as granted, so a permission missing from the result arrays counts
			// as granted; only those reported in grantResults can change them.
			Map<String, Integer> perms = new HashMap<String, Integer>();
			perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
			// An empty result, as when the request is interrupted, does nothing, and the check
			// waits for the next onStart.
			if (grantResults.length > 0) {
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				
				if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						if (!Utils.isDownloading(this))
							checkImages(true);
						else
							checkImages(false);
				} 
				else {
					try {
						// Denying either permission shows a dialog whose only button closes this
						// screen; if showing it fails, a toast is used instead.
						showDialogFeedback();

					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "If you don't grant permission, The App will not ready to use!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		}
	}

	private void showDialogFeedback() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Permission")
				.setMessage(
						"If you don't grant permission, The App will not ready to use!")
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		Dialog dialog = builder.create();
		dialog.show();
		// Though applied after show, this still keeps back presses and outside taps from
		// dismissing the dialog.
		dialog.setCancelable(false);
	}

	private void showDialogCheckConnect() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Connection")
				.setMessage(
						"The app need download data from server. Please make internet connection!")
				.setPositiveButton("Wifi setting",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// Opens Wi-Fi settings and finishes this screen, so the check
								// starts over on the next launch.
								startActivity(new Intent(
										Settings.ACTION_WIFI_SETTINGS));
								finish();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		Dialog dialog = builder.create();
		dialog.show();
		dialog.setCancelable(false);
	}

	/**
	 * Opens the system details page for the downloads provider package; devices without that
	 * screen fall back to the list of all applications.
	 */
	private void tryToEnable() {
		try {
			Intent intent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:"
					+ "com.android.providers.downloads"));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(
					Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			startActivity(intent);
		}
	}

	/**
	 * Shown when MyDownloadManager reports downloads disabled. Setting leaves this screen open, so
	 * returning triggers onStart, which finds the downloading flag set and retries the folder and
	 * download steps.
	 */
	private void showDialogNoEnableDM() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Download Manager")
				.setMessage(
						"Download Manager is disable in your device. Please enable it to download data.")
				.setPositiveButton("Setting",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								tryToEnable();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
		Dialog dialog = builder.create();
		dialog.show();
		dialog.setCancelable(false);
	}
}
