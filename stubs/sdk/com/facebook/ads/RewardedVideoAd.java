// Stand-in for Facebook Audience Network (not the real SDK).
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends Ad {
    private S2SRewardedVideoAdListener _listener;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(S2SRewardedVideoAdListener listener) {
        _listener = listener;
    }

    @Override
    AdListener listener() {
        return _listener;
    }

    @Override
    void play() {
        _listener.onLoggingImpression(this);
        _listener.onRewardedVideoCompleted();
        // Always succeeds; the real SDK can call onRewardServerFailed instead.
        _listener.onRewardServerSuccess();
        _listener.onRewardedVideoClosed();
    }
}
