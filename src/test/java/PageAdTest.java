import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.ads.Ad;
import com.pelletia.major.luckycase.GlobalCfg;

import org.junit.Test;

import java.time.Duration;

/** onPlayed: an interstitial by the share showPageAdC, Facebook's first, else AppLovin's. */
public class PageAdTest extends AppTestBase {
    static final String FB_SHOWN = "FB inter ad onInterstitialDisplayed";

    @Test
    public void onPlayedShowsAnInterstitialByShare() throws Exception {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the module's update loads the ads

        GlobalCfg.getInstance().showPageAdC = 0;
        page().onPlayed();
        idle();
        assertFalse(logged("luckycase", FB_SHOWN));

        GlobalCfg.getInstance().showPageAdC = 10000;
        page().onPlayed();
        idle();
        assertTrue(logged("luckycase", FB_SHOWN));
        assertFalse(logged("AppLovinSdk", "interstitial shown"));

        Ad.noFill = true; // Facebook's ad is used up and no other comes
        page().onPlayed();
        idle();
        assertTrue(logged("AppLovinSdk", "interstitial shown"));
    }
}
