/*
 * Constant key names for stored preferences: brightness, tap and volume-button page turning, a
 * first-run flag, orientation choice, download state, the last viewed index page and colour
 * schemes. Changing a value strands anything already saved under the old key.
 */
package com.elravia.Utils;

public class PrefKeys {

	/**
	 * Utils.setBrightness reads this key as a float from the SharePreferUtils file, not from the
	 * default preferences.
	 */
	public static final String KEY_SETTING_BRIGHTNESS = "quran_setting_brightness";
    public static final String BRIGHTNESS_VALUE = "brightness_value";
	public static final String RADIO_BUTTON_TAP_TO_TURN_PAGE = "radio_button_tap_to_turn_page_new";
	public static final String RADIO_BUTTON_SINGLE_TAP_TO_HIGHLIGHT = "radio_button_single_tap_to_highlight_new";
	public static final String CHECK_BOX_ENABLE_SCREEN_TAPS = "check_box_enable_screen_taps_new";
	public static final String CHECK_BOX_TURN_PAGE_USING_VOLUME_BUTTON = "check_box_page_using_volume_button_new";
	public static final String KEY_IS_FIRST = "quran_key_is_first";

	public static final String CHECK_BOX_BRIGHTNESS_CHECK = "CHECK_BOX_BRIGHTNESS_CHECK";

	/**
	 * Utils.setScreenOrientation reads these three as booleans from the default preferences: auto
	 * defaults to true and, when it is off, landscape is checked before portrait.
	 */
	public static final String SCREEN_ORIENTATION_AUTO = "screen_orientation_auto";
	public static final String SCREEN_ORIENTATION_LANDSCAPE = "screen_orientation_landscape";
	public static final String SCREEN_ORIENTATION_PORTRAIT = "screen_orientation_portrait";

	/**
	 * Read and written by Utils.isDownloading and setDownloading in the default preferences,
	 * defaulting to false.
	 */
	public static final String IS_DOWNLOADING = "is_downloading_new";
    public static final String INDEX_LAST_VIEWED_PAGE = "index_last_viewed_page";

    public static final String COLOR_SCHEME_1 = "color_scheme_1";
    public static final String COLOR_SCHEME_2 = "color_scheme_2";
    public static final String COLOR_SCHEME_3 = "color_scheme_3";
    public static final String COLOR_SCHEME_CUSTOM = "color_scheme_custom";

    /**
     * Custom schemes split into separate left-hand and right-hand settings, each with its own
     * background and text colour key below.
     */
    public static final String COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE = "color_scheme_custom_left_hand_side";
    public static final String COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE = "color_scheme_custom_right_hand_side";

    public static final String COLOR_SCHEME_BACKGROUND_COLOR = "color_scheme_background_color";
    public static final String COLOR_SCHEME_TEXT_COLOR = "color_scheme_text_color";

    public static final String COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_BACKGROUND_COLOR = "color_scheme_custom_right_hand_side_background_color";
    public static final String COLOR_SCHEME_CUSTOM_RIGHT_HAND_SIDE_TEXT_COLOR = "color_scheme_custom_right_hand_side_text_color";

    public static final String COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_BACKGROUND_COLOR = "color_scheme_custom_left_hand_side_background_color";
    public static final String COLOR_SCHEME_CUSTOM_LEFT_HAND_SIDE_TEXT_COLOR = "color_scheme_custom_left_hand_side_text_color";
}
