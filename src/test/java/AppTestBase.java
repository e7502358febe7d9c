import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.pelletia.major.luckycase.MainActivity;
import com.pelletia.major.luckycase.MainWebView;
import com.pelletia.major.luckycase.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** The app launched under Robolectric beside the stand-in game server; the test plays the page's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    GameServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView main;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, which is stopped after it.
        server = new GameServer(GameServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launches the app and returns the device login's reply, as the page got it. */
    JSONObject launch() throws Exception {
        open();
        return reply(10001);
    }

    void open() {
        // setup runs onCreate, which sends the device login.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        main = activity.findViewById(R.id.MainWebView);
    }

    /** The page's side of the bridge on the main view. */
    MainWebView.MainViewJs page() {
        return (MainWebView.MainViewJs) shadowOf(main).getJavascriptInterface("luck_m");
    }

    /** Makes a bridge call and returns the reply to protocol pro that the page then gets. */
    JSONObject ask(int pro, Runnable bridgeCall) throws Exception {
        // lastJs becomes "". reply then waits for a new message instead of an earlier one with the
        // same pro.
        main.evaluateJavascript("", null); // forgets the page's last message
        bridgeCall.run();
        return reply(pro);
    }

    JSONObject reply(int pro) throws Exception {
        waitFor(() -> lastJs().startsWith("onNativeMsg(" + pro + ","));
        String js = lastJs();
        // onNativeMsg(10001,{...}) gives {...}: the text after the first comma, minus the closing
        // bracket.
        return new JSONObject(js.substring(js.indexOf(',') + 1, js.length() - 1));
    }

    String lastJs() {
        String js = shadowOf(main).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    /** Runs the main looper until done holds, for up to 5 s of real time (HttpM works on a thread). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms is about 5 s. Each idle delivers replies that HttpM has posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if done never held.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }
}
