package com.elravia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.elravia.DefaultExceptionHandler;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

/**
 * Full-screen launch screen that opens MainIndexActivity after one second and then closes itself.
 */
public class SplashActivity2 extends FragmentActivity {

	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction=Actions.splashActivity2;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utils u=new Utils(SplashActivity2.this);
		u.setScreenOrientation(this);
		setContentView(R.layout.activity_splash2);
		u.setBrightness(SplashActivity2.this);
		adjustBrightness(SharePreferUtils.getFloat(SplashActivity2.this, PrefKeys.KEY_SETTING_BRIGHTNESS, Utils.getSystemBrightness(SplashActivity2.this)));
		// Replaces the process-wide handler for uncaught exceptions, with this screen as its
		// context.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(SplashActivity2.this));
		StaticVariables.mContext=SplashActivity2.this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		startNewActivity();
	}

	private void adjustBrightness(float b) {
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.screenBrightness=b;
		getWindow().setAttributes(lp);
	}

	private void startNewActivity() {
		// Show the splash for one second, then open the index
		timer = new CountDownTimer(1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// Finishing first keeps the splash off the back stack, so back from the index
				// cannot return here.
				finish();
				Intent intent = new Intent(SplashActivity2.this,MainIndexActivity.class);
				startActivity(intent);
				// Must follow startActivity to replace that activity's default transition.
				overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// A splash that is gone, such as one recreated on rotation, opens no index.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Because back does nothing, the timer runs out and opens the index unless the splash is gone.
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while the splash is shown
	}
}
