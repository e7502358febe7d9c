// Stand-in for the AppLovin SDK (not the real SDK): holds one preloaded video; show plays it once on the main looper.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {
    private final Context _context;
    private AppLovinAd _ad;

    private AppLovinIncentivizedInterstitial(Context context) {
        _context = context;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial(context);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        AppLovinSdk.getInstance(_context).getAdService().loadNextAd(null, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                _ad = ad;
                listener.adReceived(ad);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return _ad != null;
    }

    public void show(Context context, final AppLovinAdRewardListener reward,
                     final AppLovinAdVideoPlaybackListener playback, final AppLovinAdDisplayListener display) {
        final AppLovinAd ad = _ad;
        if (ad == null) {
            return;
        }
        _ad = null;
        // Here show fires displayed, playback began, reward verified, ended at 100 percent fully
        // watched and hidden in one main-looper task, unlike the real SDK, where they follow the
        // user's actual viewing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                display.adDisplayed(ad);
                playback.videoPlaybackBegan(ad);
                reward.userRewardVerified(ad, Collections.<String, String>emptyMap());
                playback.videoPlaybackEnded(ad, 100, true);
                display.adHidden(ad);
            }
        });
    }
}
