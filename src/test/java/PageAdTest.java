import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.Ad;
import com.pelletia.major.luckycase.GlobalCfg;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** onPlayed: an interstitial by the share showPageAdC, Facebook's first, else AppLovin's. */
@Config(instrumentedPackages = "com.pelletia.major.luckycase.fbad") // the ads' clock is the looper's
public class PageAdTest extends AppTestBase {
    static final String FB_SHOWN = "FB inter ad onInterstitialDisplayed";

    @Test
    public void onPlayedShowsAnInterstitialByShare() throws Exception {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the first 10 s throttle, the ads load

        // The share is out of 10000, so 0 never shows an interstitial.
        GlobalCfg.getInstance().showPageAdC = 0;
        page().onPlayed();
        idle();
        assertFalse(logged("luckycase", FB_SHOWN));

        GlobalCfg.getInstance().showPageAdC = 10000;
        page().onPlayed();
        idle();
        assertTrue(logged("luckycase", FB_SHOWN));
        assertFalse(logged("AppLovinSdk", "interstitial shown"));

        // The previous show used up Facebook's ad, and its reload now fails.
        Ad.noFill = true; // Facebook's ad is used up and no other comes
        page().onPlayed();
        idle();
        assertTrue(logged("AppLovinSdk", "interstitial shown"));

        Ad.noFill = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61)); // a new one loads and expires
        // After clearing, the next check sees only this show.
        ShadowLog.clear();
        page().onPlayed();
        idle();
        assertTrue(logged("luckycase", FB_SHOWN)); // the expired one was replaced
    }
}
