// Stand-in for Facebook Audience Network (not the real SDK).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends AdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
