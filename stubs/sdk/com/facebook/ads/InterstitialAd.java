// Stand-in for Facebook Audience Network (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    private InterstitialAdListener _listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        _listener = listener;
    }

    @Override
    AdListener listener() {
        return _listener;
    }

    @Override
    void play() {
        // Dismisses at once, unlike the real SDK, which awaits the user.
        _listener.onInterstitialDisplayed(this);
        _listener.onLoggingImpression(this);
        _listener.onInterstitialDismissed(this);
    }
}
