/*
 * Index screen with five text tabs that swap fragments into one container. changeFragment is the
 * single path: it colours the chosen tab yellow and the rest white, sets the five static Actions
 * flags so that only that tab's flag is true, and loads the fragment. onCreate reads those flags
 * to reopen the tab chosen last, falling back to the page-number tab when none is set. onClick
 * issues the same calls for each tab.
 */
package com.elravia.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elravia.Config;
import com.elravia.DefaultExceptionHandler;
import com.elravia.Fragments.IndexFragments.GoToPageNumberFragment;
import com.elravia.Fragments.IndexFragments.ManzilFragment;
import com.elravia.Fragments.IndexFragments.ParahListWithGoToTabFragment;
import com.elravia.Fragments.IndexFragments.SajdaWithGoToTabFragment;
import com.elravia.Fragments.IndexFragments.SorahListWithGoToTabFragment;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

public class IndexActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView bManzil, bPageNo, bParahList, bSajda, bSorahList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction = Config.ActionString + "IndexActivity";
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Utils utils = new Utils(this);
		utils.setScreenOrientation(this);
		setContentView(R.layout.activity_index);
		StaticVariables.mContext = this;
		utils.setBrightness(this);
		adjustBrightness(SharePreferUtils.getFloat(this,
				PrefKeys.KEY_SETTING_BRIGHTNESS,
				Utils.getSystemBrightness(this)));
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				this));
		initViews();
		setListners();

		// The flags are static, so the last chosen tab survives leaving and reopening this screen
		// while the process lives. The first true flag in this order wins.
		if (Actions.isSorahList) {

			changeFragment(new SorahListWithGoToTabFragment(), Color.YELLOW,
					Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, true,
					false, false, false, false);

		} else if (Actions.isParahList) {

			changeFragment(new ParahListWithGoToTabFragment(), Color.WHITE,
					Color.YELLOW, Color.WHITE, Color.WHITE, Color.WHITE, false,
					true, false, false, false);
		} else if (Actions.isManzil) {

			changeFragment(new ManzilFragment(), Color.WHITE, Color.WHITE,
					Color.YELLOW, Color.WHITE, Color.WHITE, false, false, true,
					false, false);

		} else if (Actions.isSajda) {

			changeFragment(new SajdaWithGoToTabFragment(), Color.WHITE,
					Color.WHITE, Color.WHITE, Color.YELLOW, Color.WHITE, false,
					false, false, true, false);

		} else if (Actions.isGoToPageNumber) {

			changeFragment(new GoToPageNumberFragment(), Color.WHITE,
					Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW, false,
					false, false, false, true);
		} else {

			changeFragment(new GoToPageNumberFragment(), Color.WHITE,
					Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW, false,
					false, false, false, true);

		}
	}

	private void adjustBrightness(float value) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = value;
		getWindow().setAttributes(lp);
	}

	private void setListners() {
		bSorahList.setOnClickListener(this);
		bSajda.setOnClickListener(this);
		bParahList.setOnClickListener(this);
		bPageNo.setOnClickListener(this);
		bManzil.setOnClickListener(this);
	}

	/**
	 * Colours and flags follow the same tab order: sorah list, parah list, manzil, sajda, page
	 * number. Example: the parah tab passes YELLOW second and true second. Writing all five flags
	 * each time keeps exactly one true.
	 */
	private void changeFragment(Fragment frag, int colorSorahList,
			int colorParahList, int colorManzil, int colorSajda,
			int colorGoToPageNumber, boolean isSorahList, boolean isParahList,
			boolean isManzil, boolean isSajda, boolean isGoToPageNumber) {

		bSorahList.setTextColor(colorSorahList);
		bParahList.setTextColor(colorParahList);
		bManzil.setTextColor(colorManzil);
		bSajda.setTextColor(colorSajda);
		bPageNo.setTextColor(colorGoToPageNumber);
		Actions.isSorahList = isSorahList;
		Actions.isParahList = isParahList;
		Actions.isManzil = isManzil;
		Actions.isSajda = isSajda;
		Actions.isGoToPageNumber = isGoToPageNumber;
		loadFragment(frag);

	}

	private void initViews() {
		bManzil = (TextView) findViewById(R.id.fragmentIndex_tv_manzil);
		bPageNo = (TextView) findViewById(R.id.fragmentIndex_tv_pageNo);
		bParahList = (TextView) findViewById(R.id.fragmentIndex_tv_parahList);
		bSajda = (TextView) findViewById(R.id.fragmentIndex_tv_sajda);
		bSorahList = (TextView) findViewById(R.id.fragmentIndex_tv_sorahList);
	}

	/**
	 * Replaces the container with a middle-out animation and tags the fragment with its class
	 * name. The transaction is not added to the back stack, so back goes to onBackPressed instead
	 * of the previous tab.
	 */
	private void loadFragment(Fragment frag) {

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.setCustomAnimations(R.anim.from_middle, R.anim.to_middle);
		ft.replace(R.id.fragmentIndex_container, frag, frag.getClass()
				.getName());

		ft.commit();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fragmentIndex_tv_sorahList:

			changeFragment(new SorahListWithGoToTabFragment(), Color.YELLOW,
					Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, true,
					false, false, false, false);

			break;

		case R.id.fragmentIndex_tv_parahList:

			changeFragment(new ParahListWithGoToTabFragment(), Color.WHITE,
					Color.YELLOW, Color.WHITE, Color.WHITE, Color.WHITE, false,
					true, false, false, false);
			break;

		case R.id.fragmentIndex_tv_manzil:

			changeFragment(new ManzilFragment(), Color.WHITE, Color.WHITE,
					Color.YELLOW, Color.WHITE, Color.WHITE, false, false, true,
					false, false);
			break;

		case R.id.fragmentIndex_tv_sajda:

			changeFragment(new SajdaWithGoToTabFragment(), Color.WHITE,
					Color.WHITE, Color.WHITE, Color.YELLOW, Color.WHITE, false,
					false, false, true, false);
			break;

		case R.id.fragmentIndex_tv_pageNo:

			changeFragment(new GoToPageNumberFragment(), Color.WHITE,
					Color.WHITE, Color.WHITE, Color.WHITE, Color.YELLOW, false,
					false, false, false, true);
			break;

		default:
			break;
		}

	}

	/**
	 * Finishes the screen and starts the action on top of Actions.listHistoryStack, removing it.
	 * With an empty stack the exception is caught and the screen just closes.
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
