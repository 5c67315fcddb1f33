package com.elravia.Activities.MenuActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elravia.DefaultExceptionHandler;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

public class MenuAboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction=Actions.menuAboutUsActivity;
		
		Utils u=new Utils(MenuAboutUsActivity.this);
		u.setScreenOrientation(this);
		setContentView(R.layout.activity_about_us);
		StaticVariables.mContext=MenuAboutUsActivity.this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Replaces the process-wide handler for uncaught exceptions, with this screen as its
		// context.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(MenuAboutUsActivity.this));
		u.setBrightness(MenuAboutUsActivity.this);
		// The stored brightness overrides the system level for this window only. The system
		// brightness is the default when none is saved.
		adjustBrightness(SharePreferUtils.getFloat(MenuAboutUsActivity.this, PrefKeys.KEY_SETTING_BRIGHTNESS, Utils.getSystemBrightness(MenuAboutUsActivity.this)));
	}

	private void adjustBrightness(float b) {
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.screenBrightness=b;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onBackPressed() {
		// Return to the last action on the history stack
		try {
			finish();
			Intent intent = new Intent();
			// The stack's last entry is the action of the screen to return to, and it is popped
			// before that screen starts. With no history finish() has run, so the screen closes.
			intent.setAction(Actions.listHistoryStack.get(Actions.listHistoryStack.size()-1));
			Actions.listHistoryStack.remove(Actions.listHistoryStack.size()-1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
