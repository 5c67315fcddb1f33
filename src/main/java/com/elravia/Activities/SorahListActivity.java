/*
 * Shows the list of surahs with a search box and opens the reader at the chosen surah's page.
 * onCreate applies orientation, the stored brightness and fullscreen, records the page count in
 * Utils.TOTAL_IMAGES and binds a SorahListAdapter. Each text change rebuilds the adapter with the
 * typed text. Clicking an item records this screen in the shared Actions.listHistoryStack and
 * starts QuranActivity, while back pops that stack to choose the next screen.
 */
package com.elravia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.elravia.Adapters.SorahListAdapter;
import com.elravia.Adapters.interfaces.OnItemClicked;
import com.elravia.DefaultExceptionHandler;
import com.elravia.Models.SurahModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import java.util.ArrayList;

public class SorahListActivity extends Activity implements
		TextWatcher, OnItemClicked {

	private ListView lvSorahList;
	private EditText etSorahList;
	private Utils mUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils utils = new Utils(this);
		utils.setScreenOrientation(this);
		Actions.currentAction = Actions.sorahListActivity;
		setContentView(R.layout.activity_sorah_list);
		utils.setBrightness(this);
		// Uses the brightness saved in preferences, or the system brightness when none is saved,
		// and applies it to this window only.
		adjustBrightness(SharePreferUtils.getFloat(this, PrefKeys.KEY_SETTING_BRIGHTNESS,
				Utils.getSystemBrightness(this)));
		// Activate custom exception handler
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				this));
		// Shared static reference to the running activity; whichever screen set it last wins.
		StaticVariables.mContext = this;
		// Hide the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mUtils = new Utils(this);
		// getting the number of pages.
		Utils.TOTAL_IMAGES = mUtils.getFilePaths().length - 1;
		initViews();
		// Starts with an empty query, the same adapter form that onTextChanged builds for each
		// edit.
		SorahListAdapter adpater = new SorahListAdapter(this, "", this);
		lvSorahList.setAdapter(adpater);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Attached only after initViews has found lvSorahList, since onTextChanged writes to it.
		etSorahList.addTextChangedListener(this);
	}
	
	/**
	 * The changed attributes take effect only once written back with setAttributes; the override
	 * applies to this window, not to the system setting.
	 */
	private void adjustBrightness(float level) {
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.screenBrightness = level;
		getWindow().setAttributes(layout);
	}
	
	@Override
	// go back
	public void onBackPressed() {
		try {
			this.finish();
			// finish() runs first, so the screen closes even when the lookup below throws; a null
			// stack also lands in the catch.
			Intent intent = new Intent();
			// Pops the last history entry and starts an intent with it as the action. With no
			// history finish() has run, so the screen closes.
			intent.setAction(Actions.listHistoryStack.get(Actions.listHistoryStack
					.size() - 1));
			Actions.listHistoryStack.remove(Actions.listHistoryStack.size() - 1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Replaces the whole adapter on every keystroke, passing the current text; nothing is
		// carried over between edits.
		SorahListAdapter adpater = new SorahListAdapter(this, s.toString(),
				this);
		lvSorahList.setAdapter(adpater);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void initViews() {
		lvSorahList = (ListView) findViewById(R.id.fragmentSorahList_lv);
		etSorahList = (EditText) findViewById(R.id.fragmentSorahList_et_search);
	}

	@Override
	public void onItemClicked(SurahModel mSurahData) {
		// The shared stack may still be null here, so it is created on first use.
		if (Actions.listHistoryStack == null) {
			Actions.listHistoryStack = new ArrayList<String>();
		}
		// remove(Object) drops only the first match, so each call clears at most one older entry
		// before this screen is pushed on top.
		Actions.listHistoryStack.remove(Actions.sorahListActivity);
		Actions.listHistoryStack.remove(Actions.quranActivity);
		Actions.listHistoryStack.add(Actions.sorahListActivity);
		this.finish();
		Intent intent = new Intent(this, QuranActivity.class);
		// Indexes run from the end: with TOTAL_IMAGES 603, a surah on page 1 opens index 602 and
		// one on page 603 opens index 0.
		intent.putExtra(Keys.KEY_PAGE_INDEX, Utils.TOTAL_IMAGES
				- mSurahData.getPage());
		startActivity(intent);
		overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
	}

}
