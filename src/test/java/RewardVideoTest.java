import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

/** loadAdVideo: Facebook first, AppLovin as the fallback, the page told when neither has a video. */
public class RewardVideoTest extends AppTestBase {
    @Test
    public void aCompletedVideoCountsTheAwardOnce() throws Exception {
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the module's update loads the ads

        JSONObject award = ask(10101, () -> page().loadAdVideo(7));
        assertTrue(logged("AppEventsLogger", "AdImpression")); // Facebook's video
        assertEquals(7, award.getInt("awardId"));
        assertEquals(1, award.getInt("count"));

        Ad.noFill = true;
        award = ask(10101, () -> page().loadAdVideo(7));
        assertTrue(logged("luckycase", "aLL  adDisplayed "));
        assertEquals(2, award.getInt("count"));

        AppLovinSdk.noFill = true;
        main.evaluateJavascript("", null);
        page().loadAdVideo(7);
        waitFor(() -> lastJs().equals("onNativeMsg(131,2)"));
    }
}
