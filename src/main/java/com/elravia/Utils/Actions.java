package com.elravia.Utils;

import java.util.List;

/**
 * Holds intent action strings for the app's screens, each built from one shared prefix plus a
 * screen name, together with mutable static navigation state that any class can read or change.
 */
public class Actions {
    public static final String app_name_change_action_string = "AsanTarjamaMuftiTaqiUsmani";
    /**
     * Unlike the others, this is the platform's standard launcher action and carries no prefix.
     */
    public static final String splashActivity1 = "android.intent.action.MAIN";
    public static final String splashActivity2 = app_name_change_action_string + "SplashActivity2";
    public static final String quranActivity = app_name_change_action_string + "QuranActivity";
    public static final String mainIndexActivity = app_name_change_action_string + "MainIndexActivity";
    public static final String indexActivity = app_name_change_action_string + "IndexActivity";
    public static final String helpActivity = app_name_change_action_string + "HelpActivity";
    public static final String bookmarkActivity = app_name_change_action_string + "BookmarkActivity";
    public static final String sorahListActivity = app_name_change_action_string + "SorahListActivity";
    public static final String parahListActivity = app_name_change_action_string + "ParahListActivity";
    public static final String menuSettingsActivity = app_name_change_action_string + "MenuSettingsActivity";
    public static final String customColorActivity = app_name_change_action_string + "CustomColorActivity";
    public static final String menuAboutUsActivity = app_name_change_action_string + "MenuAboutUsActivity";
    /**
     * Null until some code assigns a list, so readers must check before use.
     */
    public static List<String> listHistoryStack = null;
    public static String currentAction = "";
    /**
     * Boxed Booleans that start false; assigning null to one makes a later unboxing read throw
     * NullPointerException.
     */
    public static Boolean isParahList = false;
    public static Boolean isSorahList = false;
    public static Boolean isManzil = false;
    public static Boolean isSajda = false;
    public static Boolean isGoToPageNumber = false;
}
