import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** loadAdVideo: Facebook first, AppLovin as the fallback, the page told when neither has a video. */
@Config(instrumentedPackages = "com.pelletia.major.luckycase.fbad") // the ads' clock is the looper's
public class RewardVideoTest extends AppTestBase {
    @Test
    public void aCompletedVideoCountsTheAwardOnce() throws Exception {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // past the first 10 s throttle, the ads load

        JSONObject award = ask(10101, () -> page().loadAdVideo(7));
        assertTrue(logged("AppEventsLogger", "AdImpression")); // Facebook's video
        assertEquals(7, award.getInt("awardId"));
        // count is the server's tally for this awardId: 1, then 2, then 3.
        assertEquals(1, award.getInt("count"));

        Ad.noFill = true;
        award = ask(10101, () -> page().loadAdVideo(7));
        // With no Facebook video, AppLovin's plays.
        assertTrue(logged("luckycase", "aLL  adDisplayed "));
        assertEquals(2, award.getInt("count"));

        AppLovinSdk.noFill = true;
        // Forgets the last award message, so the wait sees only the 131.
        main.evaluateJavascript("", null);
        page().loadAdVideo(7);
        // The failed try counts nothing, so the next award is 3.
        waitFor(() -> lastJs().equals("onNativeMsg(131,2)"));

        Ad.noFill = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61)); // a new one loads and expires
        award = ask(10101, () -> page().loadAdVideo(7)); // the expired one was replaced
        assertEquals(3, award.getInt("count"));
    }
}
