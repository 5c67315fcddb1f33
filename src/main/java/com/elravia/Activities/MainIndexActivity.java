/*
 * Main menu screen that opens the app's other screens. In onCreate it goes fullscreen, applies
 * orientation and a saved brightness, records itself in shared static state, then routes six
 * buttons to one click handler. Each button moves this screen's name to the end of the shared
 * Actions.listHistoryStack, finishes this activity and starts its target with the same transition.
 * Return navigation therefore reads that list, because this screen is not kept in the task back
 * stack. Back asks for exit confirmation in a dialog that cannot be cancelled.
 */
package com.elravia.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.elravia.DefaultExceptionHandler;
import com.elravia.R;
import com.elravia.UIHelper;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import java.util.ArrayList;

public class MainIndexActivity extends Activity implements View.OnClickListener {

	private Button bResume, bHelp, bParaList, bSorahList, bBookmarks, bIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared static marker of the screen in front, overwritten by each screen's onCreate.
		Actions.currentAction = Actions.mainIndexActivity;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Utils utils = new Utils(this);
		utils.setScreenOrientation(this);

		setContentView(R.layout.activity_main_index);

		// Static context is reassigned on every onCreate, so it always points at the most recently
		// created screen.
		StaticVariables.mContext = this;
		utils.setBrightness(MainIndexActivity.this);

		// Uses the stored brightness setting, falling back to the current system brightness when
		// none has been saved.
		float brightness = SharePreferUtils.getFloat(this,
				PrefKeys.KEY_SETTING_BRIGHTNESS,
				Utils.getSystemBrightness(this));
		adjustBrightness(brightness);

		// Installed on every creation, replacing any handler an earlier screen set for this
		// process.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				this));

		initViews();

		setListeners();
	}

	/**
	 * Changes brightness only for this window through its layout params; system brightness is left
	 * untouched.
	 */
	private void adjustBrightness(float brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);
	}

	/**
	 * All six buttons share this activity as listener, and onClick tells them apart by view id, so
	 * initViews must run first or these calls hit null fields.
	 */
	private void setListeners() {
		bResume.setOnClickListener(this);
		bHelp.setOnClickListener(this);
		bParaList.setOnClickListener(this);
		bSorahList.setOnClickListener(this);
		bBookmarks.setOnClickListener(this);
		bIndex.setOnClickListener(this);
	}

	private void initViews() {
		bResume = (Button) findViewById(R.id.fragmentMainIndex_b_resume);
		bHelp = (Button) findViewById(R.id.fragmentMainIndex_b_help);
		bParaList = (Button) findViewById(R.id.fragmentMainIndex_b_paraList);
		bSorahList = (Button) findViewById(R.id.fragmentMainIndex_b_sorahList);
		bBookmarks = (Button) findViewById(R.id.fragmentMainIndex_b_bookmarks);
		bIndex = (Button) findViewById(R.id.fragmentMainIndex_b_index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.fragmentMainIndex_b_resume:
			// The history list is static and created lazily, so the first navigation from any
			// screen may find it null.
			if (Actions.listHistoryStack == null) {
				Actions.listHistoryStack = new ArrayList<String>();
			}
			// Removing before adding keeps at most one copy of this screen's name and moves it to
			// the end, where the next screen's back handling looks for it.
			Actions.listHistoryStack.remove(Actions.mainIndexActivity);
			Actions.listHistoryStack.add(Actions.mainIndexActivity);

            // Finishing before starting the next screen drops this activity from the back stack;
            // finish only marks it, so the following calls still run.
            finish();
            startActivity(new Intent(MainIndexActivity.this, QuranActivity.class));
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		case R.id.fragmentMainIndex_b_paraList:
			if (Actions.listHistoryStack == null) {
				Actions.listHistoryStack = new ArrayList<String>();
			}
			Actions.listHistoryStack.remove(Actions.mainIndexActivity);
			Actions.listHistoryStack.add(Actions.mainIndexActivity);

            finish();
            startActivity(new Intent(MainIndexActivity.this, ParahListActivity.class));
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		case R.id.fragmentMainIndex_b_sorahList:
			if (Actions.listHistoryStack == null) {
				Actions.listHistoryStack = new ArrayList<String>();
			}
			Actions.listHistoryStack.remove(Actions.mainIndexActivity);
			Actions.listHistoryStack.add(Actions.mainIndexActivity);

            finish();
            startActivity(new Intent(MainIndexActivity.this, SorahListActivity.class));
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		case R.id.fragmentMainIndex_b_index:
			// Only the index button resets these shared mode flags to false before leaving; the
			// other buttons leave them as they are.
			Actions.isGoToPageNumber = false;
			Actions.isSajda = false;
			Actions.isManzil = false;
			Actions.isParahList = false;
			Actions.isSorahList = false;
			if (Actions.listHistoryStack == null) {
				Actions.listHistoryStack = new ArrayList<String>();
			}
			Actions.listHistoryStack.remove(Actions.mainIndexActivity);
			Actions.listHistoryStack.add(Actions.mainIndexActivity);

            finish();
            startActivity(new Intent(MainIndexActivity.this, IndexActivity.class));
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		case R.id.fragmentMainIndex_b_bookmarks:
			if (Actions.listHistoryStack == null) {
				Actions.listHistoryStack = new ArrayList<String>();
			}
			Actions.listHistoryStack.remove(Actions.mainIndexActivity);
			Actions.listHistoryStack.add(Actions.mainIndexActivity);

            finish();
            startActivity(new Intent(MainIndexActivity.this, BookmarkActivity.class));
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		case R.id.fragmentMainIndex_b_help:
			if (Actions.listHistoryStack == null) {
				Actions.listHistoryStack = new ArrayList<String>();
			}
			Actions.listHistoryStack.remove(Actions.mainIndexActivity);
			Actions.listHistoryStack.add(Actions.mainIndexActivity);

            finish();
            startActivity(new Intent(MainIndexActivity.this, HelpActivity.class));
            overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back never navigates from this screen; it only offers to exit.
		showExitDialog();
	}

	/**
	 * Reuses the rate-this-app layout and overwrites its labels and texts to turn it into an exit
	 * confirmation.
	 */
	private void showExitDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate_this_app);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		Button btnNo = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_notNow);
		Button btnYes = (Button) dialog.findViewById(R.id.dialogRateThisApp_b_ok);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialogRateThisApp_tv_title);
		TextView tvMessage = (TextView) dialog.findViewById(R.id.dialogRateThisApp_tv_message);

		btnNo.setText("No");
		btnYes.setText("Yes");
		// Clears any drawables the layout puts around the title, which the confirmation does not
		// need.
		tvTitle.setCompoundDrawables(null, null, null, null);
		tvTitle.setText("Confirmation");
		tvMessage.setText("Do you want to exit?");

		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Yes calls UIHelper.killApp(true) and then finishes this activity; No only
				// dismisses the dialog.
				UIHelper.killApp(true);
                MainIndexActivity.this.finish();
			}
		});
		// Back presses and outside taps cannot close the dialog, so one of the two buttons must be
		// chosen.
		dialog.setCancelable(false);
		dialog.show();
	}

}
