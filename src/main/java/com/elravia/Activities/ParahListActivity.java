/*
 * Shows the parahs in a grid and jumps into the Quran reader at the chosen parah. Tapping an item
 * records this screen in the shared history list and opens QuranActivity with a page index counted
 * back from the last page image. Back pops the last history entry and starts the screen whose
 * action name it holds.
 */
package com.elravia.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.GridView;

import com.elravia.Adapters.ParaListAdapter;
import com.elravia.Adapters.interfaces.OnGridViewItemClicked;
import com.elravia.DatabaseHelper.QuranHelper;
import com.elravia.DefaultExceptionHandler;
import com.elravia.Models.ParahModel;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.Keys;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ParahListActivity extends FragmentActivity {

	private GridView paraGridView;
	private Utils mUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction = Actions.parahListActivity;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		Utils utils = new Utils(this);		
		utils.setScreenOrientation(this);
		
		setContentView(R.layout.activity_para_list);
		StaticVariables.mContext = this;
		
		utils.setBrightness(ParahListActivity.this);
		float brightness = SharePreferUtils.getFloat(this, PrefKeys.KEY_SETTING_BRIGHTNESS, Utils.getSystemBrightness(this));
		adjustBrightness(brightness);
		
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));

		
		// A second Utils instance kept for the page image paths.
		mUtils = new Utils(this);
		// Highest valid image index, for example 604 paths give 603; with no paths it becomes -1.
		Utils.TOTAL_IMAGES = mUtils.getFilePaths().length - 1;
		
		initViews();
		
		// Mirror the grid so the parahs read right to left
		try {
			// setRotationY exists only from Honeycomb, so older devices show the grid unmirrored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				paraGridView.setRotationY(180);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ParaListAdapter paraAdapter = new ParaListAdapter(this);
		paraGridView.setAdapter(paraAdapter);
		
		QuranHelper helper = new QuranHelper(this);
		// Loaded once and captured by the click listener, which uses the clicked position directly
		// as an index into this list.
		final List<ParahModel> listParah = helper.getAllParah();
		
		paraAdapter.setOnGridViewItemClickListner(new OnGridViewItemClicked() {
			
			@Override
			public void onGridViewItemClick(int position) {
				if(Actions.listHistoryStack == null){
					Actions.listHistoryStack = new ArrayList<String>();
				}
				// Drops any earlier parah list and reader entries, then appends this screen so the
				// last entry points back here.
				Actions.listHistoryStack.remove(Actions.parahListActivity);
				Actions.listHistoryStack.remove(Actions.quranActivity);
				Actions.listHistoryStack.add(Actions.parahListActivity);
				
				finish();
				Intent intent = new Intent(ParahListActivity.this, QuranActivity.class);
				// Converts the parah's page into an index from the end: with TOTAL_IMAGES 603 and
				// page 22 the reader gets 581.
				intent.putExtra(Keys.KEY_PAGE_INDEX, Utils.TOTAL_IMAGES - listParah.get(position).getPage());
				startActivity(intent);
				overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			}
		});
	}
	private void adjustBrightness(float brightness) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = brightness; 
		getWindow().setAttributes(lp);    
	}
	private void initViews() {
		paraGridView = (GridView) findViewById(R.id.para_gridView);
	}
	@Override
	public void onBackPressed() {
		try {
			finish();
			Intent intent = new Intent();
			// The last entry names the screen to return to, and it is popped before that screen
			// starts. With no history finish() has run, so the screen closes.
			intent.setAction(Actions.listHistoryStack.get(Actions.listHistoryStack.size() - 1));
			// remove(int) pops by position, not by value, so exactly the entry just used is
			// dropped.
			Actions.listHistoryStack.remove(Actions.listHistoryStack.size() - 1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
