// Stand-in for the AppLovin SDK (not the real SDK).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    /** Switch for tests: makes every AppLovin load answer with no fill. */
    public static boolean noFill = false;

    private static final AppLovinSdk _instance = new AppLovinSdk();
    private final AppLovinAdService _adService = new AppLovinAdService();

    public static AppLovinSdk getInstance(Context context) {
        return _instance;
    }

    public AppLovinAdService getAdService() {
        return _adService;
    }
}
