/*
 * Shows the help layout in fullscreen. onCreate applies the shared orientation, crash handler and
 * saved brightness, and no other content is set up. Back pops the last action from
 * Actions.listHistoryStack and starts that screen.
 */
package com.elravia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elravia.Config;
import com.elravia.DefaultExceptionHandler;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction = Config.ActionString + "HelpActivity";

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utils utils = new Utils(this);
		utils.setScreenOrientation(this);
		setContentView(R.layout.activity_help);
		StaticVariables.mContext = this;
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				this));
		utils.setBrightness(this);
		adjustBrightness(SharePreferUtils.getFloat(this,
				PrefKeys.KEY_SETTING_BRIGHTNESS,
				Utils.getSystemBrightness(this)));


	}

	/**
	 * Sets brightness for this window only, using the value chosen in onCreate.
	 */
	private void adjustBrightness(float value) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = value;
		getWindow().setAttributes(lp);
	}

	/**
	 * Returns to the screen on top of the history stack and removes it from the stack. With an
	 * empty stack the exception is caught and the screen only finishes.
	 */
	@Override
	public void onBackPressed() {
		try {
			finish();
			Intent intent = new Intent();
			intent.setAction(Actions.listHistoryStack
					.get(Actions.listHistoryStack.size() - 1));
			Actions.listHistoryStack.remove(Actions.listHistoryStack.size() - 1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
