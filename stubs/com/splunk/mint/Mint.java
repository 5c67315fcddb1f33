package com.splunk.mint;

import android.content.Context;

/**
 * Stand-in for the Splunk MINT crash-reporting service, which can't be had here. It reports
 * nothing; the app's own DefaultExceptionHandler still handles crashes.
 */
public class Mint {

    /**
     * Ignores the key and starts no session, unlike MINT.
     */
    public static void initAndStartSession(Context context, String apiKey) {
    }
}
