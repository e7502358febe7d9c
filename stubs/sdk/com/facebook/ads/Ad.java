// Stand-in for Facebook Audience Network (not the real SDK): the base of its stand-in ads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A load answers on the main looper with a filled ad, or with an error while {@link #noFill} is set.
 * A loaded ad plays once: show uses it up and plays its callbacks on the main looper. It expires an
 * hour after it loaded.
 */
public abstract class Ad {
    /** Switch for tests: makes every Facebook load answer with no fill. */
    public static boolean noFill = false;

    private final Handler _main = new Handler(Looper.getMainLooper());
    private boolean _loaded = false;
    private long _loadedAt;

    abstract AdListener listener();

    abstract void play();

    public void loadAd() {
        _main.post(new Runnable() {
            @Override
            public void run() {
                _loaded = !noFill;
                _loadedAt = SystemClock.uptimeMillis();
                if (_loaded) {
                    listener().onAdLoaded(Ad.this);
                } else {
                    listener().onError(Ad.this, new AdError(1001, "No Fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return _loaded;
    }

    public boolean isAdInvalidated() {
        return _loaded && SystemClock.uptimeMillis() - _loadedAt >= 60 * 60 * 1000;
    }

    public boolean show() {
        if (!_loaded) {
            return false;
        }
        _loaded = false;
        // Callbacks fire with nothing on screen, unlike Audience Network, which displays the ad.
        _main.post(new Runnable() {
            @Override
            public void run() {
                play();
            }
        });
        return true;
    }

    public void destroy() {
        _loaded = false;
    }
}
