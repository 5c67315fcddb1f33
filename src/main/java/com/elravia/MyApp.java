/*
 * Keeps the running Application in a static field from onCreate, so code without a Context can
 * reach it; getInstance returns null before then.
 */
package com.elravia;

import android.app.Application;

/**
 * The application. Utils builds its folder paths from this instance, so it is kept from the start.
 */
public class MyApp extends Application {

	private static MyApp instance;

	public static MyApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
