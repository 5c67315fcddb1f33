/*
 * Restarts the app after a crash. On any uncaught exception it prints the trace and books a
 * one-shot alarm that starts SplashActivity1 about a second later as a new task. It then finishes
 * the activity it was built with and kills the process. It acts only once installed as a thread's
 * uncaught-exception handler.
 */
package com.elravia;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elravia.Activities.SplashActivity1;

/**
 * On an uncaught exception, schedules the app to start again at SplashActivity1 and ends the
 * process.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Activity activity;

	public DefaultExceptionHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		Intent intent = new Intent(activity, SplashActivity1.class);
		// NEW_TASK is needed because the alarm starts the activity from outside any task;
		// CLEAR_TOP closes activities above an existing splash instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// RTC at now plus 1000 ms: the process dies right after this, so the restart has to be
		// left to the alarm service.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
		activity.finish();
		UIHelper.killApp(true);
	}
}
