package com.elravia.Utils;

/**
 * Global feature switches. Utils.setScreenOrientation reads IS_LANDSCAPE_FUNCTIONALITY.
 */
public class Functionalities {

    /**
     * When true the screen orientation follows the user's setting, when false it is locked to portrait.
     */
    public static boolean IS_LANDSCAPE_FUNCTIONALITY = true;

}
