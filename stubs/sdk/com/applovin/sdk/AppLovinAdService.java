// Stand-in for the AppLovin SDK (not the real SDK): a load answers on the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AppLovinSdk.noFill) {
                    listener.failedToReceiveAd(204); // no fill
                } else {
                    listener.adReceived(new AppLovinAd());
                }
            }
        });
    }
}
