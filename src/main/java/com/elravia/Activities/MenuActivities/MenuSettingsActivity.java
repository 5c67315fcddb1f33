/*
 * Shows the reader's settings screen and writes every change straight to the default shared
 * preferences. onCreate finds the views, opens the preferences and their one editor, attaches the
 * listeners, and only then loads the stored values into the views. Loading a value that changes a
 * box therefore runs that box's listener, which writes back. The color-scheme and orientation
 * boxes act as exclusive groups: checking one unchecks the rest. The choose-color button stores
 * the custom scheme and hands over to CustomColorActvity, and back returns to the screen named by
 * the shared history stack.
 */
package com.elravia.Activities.MenuActivities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elravia.Activities.MenuActivities.SettingsActivity.CustomColorActvity;
import com.elravia.DefaultExceptionHandler;
import com.elravia.R;
import com.elravia.Utils.Actions;
import com.elravia.Utils.PrefKeys;
import com.elravia.Utils.SharePreferUtils;
import com.elravia.Utils.StaticVariables;
import com.elravia.Utils.Utils;

public class MenuSettingsActivity extends Activity {

	private CheckBox cbEnableScreenTaps, cbTurnPagesUsingVolumeButtons;
	private RadioGroup rgEnableScreenTaps;
	private RadioButton rbSingleTapToHighlight, rbTapToTurnPages;
	private CheckBox cbColorScheme1, cbColorScheme2, cbColorScheme3,
			cbColorSchemeCustom;
	private CheckBox cbAuto, cbPortrait, cbLandscape;
	private Button    btnChooseColor;

	/**
	 * Opened in initOthers. The one editor is shared by every listener, and each commit writes
	 * everything staged up to that point.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Actions.currentAction = Actions.menuSettingsActivity;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Utils u = new Utils(MenuSettingsActivity.this);

		u.setScreenOrientation(this);

		setContentView(R.layout.activity_settings);
		StaticVariables.mContext = MenuSettingsActivity.this;
		u.setBrightness(MenuSettingsActivity.this);
		// Uses the saved brightness, or the system's current level when none is stored. It is
		// applied to this window after the Utils call on the line above.
		adjustBrightness(SharePreferUtils.getFloat(MenuSettingsActivity.this,
				PrefKeys.KEY_SETTING_BRIGHTNESS,
				Utils.getSystemBrightness(MenuSettingsActivity.this)));

		// Replaces the process-wide handler each time this screen is created.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
				MenuSettingsActivity.this));

		// Order matters: sp and ed must exist before setSettings reads them. The listeners go on
		// before the stored values load, so any box whose loaded state differs from its layout
		// state runs its listener and rewrites its keys.
		initViews();
		initOthers();
		setListners();
		setSettings();
	}

	/**
	 * Changes brightness for this window only. The attributes object read from the window takes
	 * effect only when it is passed back through setAttributes.
	 */
	private void adjustBrightness(float b) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = b;
		getWindow().setAttributes(lp);
	}

	/**
	 * Defaults for a first run are screen taps on with tap to turn pages, volume keys off, scheme
	 * 1 and auto orientation.
	 */
	private void setSettings() {

		cbEnableScreenTaps.setChecked(sp.getBoolean(
				PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS, true));
		cbTurnPagesUsingVolumeButtons.setChecked(sp.getBoolean(
				PrefKeys.CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON, false));

		rbTapToTurnPages.setChecked(sp.getBoolean(
				PrefKeys.RADIO_BUTTON_TAP_TO_TURN_PAGE, true));

		rbSingleTapToHighlight.setChecked(sp.getBoolean(
				PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT, false));

		// The tap listener disables the radios only when the box changes state, so a box that
		// stays unchecked through loading needs this explicit step.
		if (cbEnableScreenTaps.isChecked() == false) {
			rbTapToTurnPages.setEnabled(false);
			rbSingleTapToHighlight.setEnabled(false);
		}

		// Listeners that fire here commit at once, and the later reads see their writes. With
		// scheme 3 stored true, checking that box (when it changes state) stores scheme 1 as
		// false, so the scheme 1 line below leaves its box unchecked despite its true default.
		cbColorScheme3.setChecked(sp.getBoolean(PrefKeys.COLOR_SCHEME_3, false));

		cbColorSchemeCustom.setChecked(sp.getBoolean(PrefKeys.COLOR_SCHEME_CUSTOM,
				false));

		cbColorScheme1.setChecked(sp.getBoolean(PrefKeys.COLOR_SCHEME_1, true));

		cbColorScheme2.setChecked(sp.getBoolean(PrefKeys.COLOR_SCHEME_2, false));

		cbPortrait.setChecked(sp
				.getBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false));

		cbLandscape.setChecked(sp.getBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE,
				false));

		// Auto is read last. If loading checked portrait or landscape and changed that box, its
		// listener has already stored auto as false, so this read finds false rather than the
		// default.
		cbAuto.setChecked(sp.getBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, true));

	}

	private void initOthers() {
		sp = PreferenceManager.getDefaultSharedPreferences(MenuSettingsActivity.this);
		ed = sp.edit();
	}

	/**
	 * Each listener writes its keys and commits at once, so settings persist as they change, with
	 * no save step.
	 */
	private void setListners() {

		cbTurnPagesUsingVolumeButtons
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton checkbox,
							boolean flag) {
						// Reads the box rather than flag; both hold the new state here.
						if (cbTurnPagesUsingVolumeButtons.isChecked() == true) {
							ed.putBoolean(
									PrefKeys.CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON,
									true);
							ed.commit();

						} else {
							ed.putBoolean(
									PrefKeys.CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON,
									false);
							ed.commit();

						}
					}
				});

		cbEnableScreenTaps
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton checkbox,
							boolean flag) {
						// On re-enabling, the current radio choice is stored along with the flag.
						// With neither radio checked nothing is written, not even the enable flag.
						if (cbEnableScreenTaps.isChecked() == true) {

							rbTapToTurnPages.setEnabled(true);
							rbSingleTapToHighlight.setEnabled(true);

							if (rbSingleTapToHighlight.isChecked() == true) {
								ed.putBoolean(
										PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS,
										true);
								ed.putBoolean(
										PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT,
										true);
								ed.putBoolean(
										PrefKeys.RADIO_BUTTON_TAP_TO_TURN_PAGE,
										false);
								ed.commit();
							}
							if (rbTapToTurnPages.isChecked() == true) {
								ed.putBoolean(
										PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS,
										true);
								ed.putBoolean(
										PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT,
										false);
								ed.putBoolean(
										PrefKeys.RADIO_BUTTON_TAP_TO_TURN_PAGE,
										true);
								ed.commit();
							}
						} else {
							// Turning taps off stores only the flag and keeps the radio keys, so
							// the earlier choice is still stored when taps return.
							rbTapToTurnPages.setEnabled(false);
							rbSingleTapToHighlight.setEnabled(false);
							ed.putBoolean(PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS,
									false);
							ed.commit();

						}
					}
				});

		
		rgEnableScreenTaps.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any radio change also stores whether screen taps are enabled, as the box shows it
				// (loading the saved choice fires this too).
				if (rbSingleTapToHighlight.isChecked() == true) {
					ed.putBoolean(PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS, cbEnableScreenTaps.isChecked());
					ed.putBoolean(PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT,
							true);
					ed.putBoolean(PrefKeys.RADIO_BUTTON_TAP_TO_TURN_PAGE, false);
					ed.commit();
				}
				if (rbTapToTurnPages.isChecked() == true) {
					ed.putBoolean(PrefKeys.CHECK_BOX_ENABLE_SCREEN_TAPS, cbEnableScreenTaps.isChecked());
					ed.putBoolean(PrefKeys.RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT,
							false);
					ed.putBoolean(PrefKeys.RADIO_BUTTON_TAP_TO_TURN_PAGE, true);
					ed.commit();
				}
			}
		});

		// Acts only when checked. Unchecking a scheme box by hand writes nothing, so the stored
		// scheme stays as it was while no box shows it.
		cbColorScheme1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton checkbox, boolean flag) {
				if (cbColorScheme1.isChecked() == true) {
					// Unchecking the other boxes runs their listeners, which do nothing on
					// uncheck, so only this listener writes.
					cbColorScheme2.setChecked(false);
					cbColorScheme3.setChecked(false);
					cbColorSchemeCustom.setChecked(false);
					ed.putInt(PrefKeys.COLOR_SCHEME_BACKGROUND_COLOR, Color.WHITE);
					ed.putInt(PrefKeys.COLOR_SCHEME_TEXT_COLOR, Color.BLACK);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_1, true);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_2, false);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_3, false);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM, false);
					ed.commit();
				}
			}
		});

		cbColorScheme2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton checkbox, boolean flag) {
				if (cbColorScheme2.isChecked() == true) {
					cbColorScheme1.setChecked(false);
					cbColorScheme3.setChecked(false);
					cbColorSchemeCustom.setChecked(false);
					// Parsed from #RRGGBB strings, so these colors are fully opaque.
					ed.putInt(PrefKeys.COLOR_SCHEME_BACKGROUND_COLOR,
							Color.parseColor("#C37845"));
					ed.putInt(PrefKeys.COLOR_SCHEME_TEXT_COLOR,
							Color.parseColor("#696C92"));
					ed.putBoolean(PrefKeys.COLOR_SCHEME_1, false);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_2, true);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_3, false);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM, false);
					ed.commit();
				}
			}
		});

		cbColorScheme3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton checkbox, boolean flag) {
				if (cbColorScheme3.isChecked() == true) {
					cbColorScheme2.setChecked(false);
					cbColorScheme1.setChecked(false);
					cbColorSchemeCustom.setChecked(false);
					ed.putInt(PrefKeys.COLOR_SCHEME_BACKGROUND_COLOR,
							Color.parseColor("#6A6D93"));
					ed.putInt(PrefKeys.COLOR_SCHEME_TEXT_COLOR,
							Color.parseColor("#B4479A"));
					ed.putBoolean(PrefKeys.COLOR_SCHEME_1, false);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_2, false);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_3, true);
					ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM, false);
					ed.commit();
				}
			}
		});

		cbColorSchemeCustom
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton checkbox,
							boolean flag) {
						// Stores only the flags; the background and text color keys keep whatever
						// values they had.
						if (cbColorSchemeCustom.isChecked() == true) {
							cbColorScheme2.setChecked(false);
							cbColorScheme3.setChecked(false);
							cbColorScheme1.setChecked(false);
							ed.putBoolean(PrefKeys.COLOR_SCHEME_1, false);
							ed.putBoolean(PrefKeys.COLOR_SCHEME_2, false);
							ed.putBoolean(PrefKeys.COLOR_SCHEME_3, false);
							ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM, true);
							ed.commit();
						}
					}
				});

		btnChooseColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cbColorSchemeCustom.setChecked(true);
				cbColorScheme1.setChecked(false);
				cbColorScheme2.setChecked(false);
				cbColorScheme3.setChecked(false);
				// The flags are written here directly so that they are stored even when the custom
				// box was already checked and its listener did not fire.
				ed.putBoolean(PrefKeys.COLOR_SCHEME_1, false);
				ed.putBoolean(PrefKeys.COLOR_SCHEME_2, false);
				ed.putBoolean(PrefKeys.COLOR_SCHEME_3, false);
				ed.putBoolean(PrefKeys.COLOR_SCHEME_CUSTOM, true);
				ed.commit();
				// finish runs before the start, so this screen is not kept beneath the color
				// screen.
				finish();
				Intent intent = new Intent(MenuSettingsActivity.this,CustomColorActvity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
			}
		});
		

		// Unchecking any orientation box clears all three keys, so unchecking the selected box by
		// hand leaves no orientation stored.
		cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton checkbox, boolean flag) {
				if (cbAuto.isChecked() == true) {
					cbPortrait.setChecked(false);
					cbLandscape.setChecked(false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, true);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, false);
					ed.commit();
				} else {
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, false);
					ed.commit();

				}
			}
		});

		cbPortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton checkbox, boolean flag) {
				if (cbPortrait.isChecked() == true) {
					// Trace with auto checked: this call runs the auto listener, which commits all
					// three flags as false. The commit below then sets portrait true, and that
					// last write leaves only portrait set.
					cbAuto.setChecked(false);
					cbLandscape.setChecked(false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, true);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, false);
					ed.commit();
				} else {
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, false);
					ed.commit();
				}
			}
		});

		cbLandscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton checkbox, boolean flag) {
				if (cbLandscape.isChecked() == true) {
					cbAuto.setChecked(false);
					cbPortrait.setChecked(false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, true);
					ed.commit();
				} else {
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_AUTO, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_PORTRAIT, false);
					ed.putBoolean(PrefKeys.SCREEN_ORIENTATION_LANDSCAPE, false);
					ed.commit();
				}
			}
		});

	}

	/**
	 * Must run first; every later step dereferences these fields.
	 */
	private void initViews() {
		cbEnableScreenTaps = (CheckBox) findViewById(R.id.fragmentSettings_cb_enableScreenTaps);
		cbTurnPagesUsingVolumeButtons = (CheckBox) findViewById(R.id.fragmentSettings_cb_turnPageUsingVolumeButton);
		rbSingleTapToHighlight = (RadioButton) findViewById(R.id.fragmentSettings_rb_singleTapToHighligh);
		rbTapToTurnPages = (RadioButton) findViewById(R.id.fragmentSettings_rb_tapToTurnPages);
		rgEnableScreenTaps = (RadioGroup) findViewById(R.id.fragmentSettings_rg_enableScreenTaps);
		
		cbColorScheme1 = (CheckBox) findViewById(R.id.fragmentSettings_cb_colorScheme1);
		cbColorScheme2 = (CheckBox) findViewById(R.id.fragmentSettings_cb_colorScheme2);
		cbColorScheme3 = (CheckBox) findViewById(R.id.fragmentSettings_cb_colorScheme3);
		cbColorSchemeCustom = (CheckBox) findViewById(R.id.fragmentSettings_cb_colorSchemeCustom);
		cbAuto = (CheckBox) findViewById(R.id.fragmentSettings_cb_autoScreenOrientaion);
		cbLandscape = (CheckBox) findViewById(R.id.fragmentSettings_cb_landscapScreenOrientaion);
		cbPortrait = (CheckBox) findViewById(R.id.fragmentSettings_cb_portraitScreenOrientaion);
		 btnChooseColor =(Button)findViewById(R.id.fragmentSettings_b_chooseColor);
	}


	/**
	 * The intent names only an action, so the system resolves it to an activity that filters for
	 * that action. If none matches, startActivity throws and the catch logs it, and by then the
	 * entry has already been popped.
	 */
	@Override
	public void onBackPressed() {
		try {
			// Return to the last action on the history stack
			finish();
			Intent intent = new Intent();
			// The last entry is popped and used as the action of the screen to start. With no
			// history finish() has run, so the screen closes.
			intent.setAction(Actions.listHistoryStack.get(Actions.listHistoryStack.size()-1));
			Actions.listHistoryStack.remove(Actions.listHistoryStack.size()-1);
			startActivity(intent);
			overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
