// Stand-in for the AppLovin SDK (not the real SDK): showing an interstitial writes to android.util.Log.
package com.applovin.adview;

import android.util.Log;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {
    /**
     * Only logs; AppLovin shows the ad.
     */
    public void showAndRender(AppLovinAd ad) {
        Log.i("AppLovinSdk", "interstitial shown");
    }
}
