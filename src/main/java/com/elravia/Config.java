/*
 * Holds app-wide constants: preference and database names, the action prefix used by the screens,
 * the archive and image file settings, base download addresses and feature switches.
 */
package com.elravia;

public class Config {

	public static final String PREFERENCE_NAME = "AsanTarjamaMuftiTaqiUsmani";

	/**
	 * Each activity puts this in front of its own class name to set Actions.currentAction, for
	 * example this prefix followed by "HelpActivity".
	 */
	public static final String ActionString="AsanTarjamaMuftiTaqiUsmani";
	public static final String DATABASE_NAME = "QuranDB";
	public static final String archiveFileName = "AsanQuranMuftiTaqiArchive.tar";
	public static final String imagePrefix = "";

	public static final int totalImages = 1325;

	public static final String imageSufix = "";
	public static final String imageExtension = ".jpg";

	public static final int imageIndexFormat = 4;

	public static final String baseUrlLarge = "http://quranfiles.example/qurantarfiles/";
	public static final String baseUrlMedium = "http://quranfiles.example/qurantarfiles/";
	public static final String baseUrlSmall = "http://quranfiles.example/qurantarfiles/";

    public static final String SPLUNK_ID = "YOUR_SPLUNK_ID";

    public static final boolean USE_NEW_IMAGE = false;
}
