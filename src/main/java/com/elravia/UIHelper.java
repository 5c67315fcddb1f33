/*
 * Holds a static helper that ends the app's own process at once; code after the call does not run.
 */
package com.elravia;

import android.os.Process;

public class UIHelper {

	/**
	 * Ends the app's process through Android, never through System.exit. With killSafely, unused
	 * objects are collected first.
	 */
	public static void killApp(boolean killSafely) {
		if (killSafely) {
			System.gc();
		}
		Process.killProcess(Process.myPid());
	}
}
