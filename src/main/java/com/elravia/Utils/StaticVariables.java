package com.elravia.Utils;

import android.app.Activity;

/**
 * Process-wide mutable state shared across screens. Every value is lost when the process restarts.
 */
public class StaticVariables {

    public static boolean isRootLevelOnTop = false;
    public static boolean isSplashActivity = false;
    public static Activity mContext;

}
