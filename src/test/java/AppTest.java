/*
 * Robolectric tests that drive the app through its JavaScript bridge as the page would and check
 * the results against the local game server. They cover device login and the loaded page, asset
 * serving, switching among the main, title and reserve web views, account binding and re-login,
 * and the store, clipboard, event, share and show-UI calls. Each test starts with launch, which
 * waits for the 10001 reply; newDevice clears the saved device key so the next launch logs in as
 * another device.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelletia.major.luckycase.GlobalCfg;
import com.pelletia.major.luckycase.HttpM;
import com.pelletia.major.luckycase.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;

/** What the bridge and the game server do; the ads are in RewardVideoTest and PageAdTest. */
public class AppTest extends AppTestBase {
    static final String RESERVE_URL = "http://127.0.0.1:8765/reserve.html";
    static final String TITLE_URL = "http://127.0.0.1:8765/pay.html";

    @Test
    public void startLogsTheDeviceInAndShowsThePage() throws Exception {
        JSONObject login = launch();
        assertEquals(activity.getString(R.string.page_url), shadowOf(main).getLastLoadedUrl());
        String pk = GlobalCfg.getInstance().pk;
        // getUD reads as uid#sign#pk#isNew#user, so a first login gives isNew 1 and user 0.
        assertEquals(login.getInt("uid") + "#" + login.getString("sign") + "#" + pk + "#1#0", page().getUD());

        launch(); // the same device key again
        // Logging in again with the saved key gives the same uid and sign, but isNew 0.
        assertEquals(login.getInt("uid") + "#" + login.getString("sign") + "#" + pk + "#0#0", page().getUD());

        ShadowLog.clear();
        controller.destroy(); // the user leaves before a login's reply
        // With the activity destroyed, the login still runs; the wait passes once onReply has
        // logged the reply.
        HttpM.pro10001();
        waitFor(() -> ShadowLog.getLogsForTag("luckycase").stream().anyMatch(l -> l.msg.startsWith("pro10001 回复")));

        // With the server stopped the request fails, so the net_error toast shows and no page
        // loads into the main view.
        server.stop();
        open();
        waitFor(() -> activity.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getLastLoadedUrl());
    }

    @Test
    public void localGameFilesComeFromAssets() throws Exception {
        launch();
        WebViewClient client = shadowOf(main).getWebViewClient();
        // A known game file gets image/png, while a missing file and an unknown extension both get
        // null, which leaves the request to the WebView.
        assertEquals("image/png",
                client.shouldInterceptRequest(main, "http://client/2019062401/placeholder.png").getMimeType());
        assertNull(client.shouldInterceptRequest(main, "http://egretlib/missing.js"));
        assertNull(client.shouldInterceptRequest(main, "http://client/2019062401/placeholder.xyz"));
    }

    @Test
    public void navigationBetweenTheThreeViews() throws Exception {
        launch();
        View box = activity.findViewById(R.id.WebViewBox);
        // With true, go2Url loads the title view, which takes the main view's place inside
        // WebViewBox.
        page().go2Url(TITLE_URL, true);
        idle();
        View titleBox = activity.findViewById(R.id.titleWebViewBox); // views are found while in the box
        WebView title = activity.findViewById(R.id.titleWebView);
        assertSame(box, titleBox.getParent());
        assertNull(main.getParent());
        assertEquals(TITLE_URL, shadowOf(title).getLastLoadedUrl());
        // The title page is loaded with a fixed Referer header.
        assertEquals("http://pay.example", shadowOf(title).getLastAdditionalHttpHeaders().get("Referer"));
        Object titleJs = shadowOf(title).getJavascriptInterface("luck_m");
        Method returnMain = titleJs.getClass().getMethod("returnMain");
        returnMain.setAccessible(true); // the page's call on the title view's private bridge class
        returnMain.invoke(titleJs); // the reserve view holds no page
        idle();
        assertSame(box, main.getParent());
        assertNull(titleBox.getParent());

        // With false, go2Url loads the URL into the reserve view, which also takes the main view's
        // place.
        page().go2Url(RESERVE_URL, false);
        idle();
        WebView reserve = activity.findViewById(R.id.ReserveWebView);
        assertSame(box, reserve.getParent());
        assertNull(main.getParent());
        assertEquals(RESERVE_URL, shadowOf(reserve).getLastLoadedUrl());
        page().go2Url(TITLE_URL, true);
        idle();
        activity.findViewById(R.id.backView).performClick(); // the reserve view holds an http page
        idle();
        // Back from the title view now lands on the reserve view rather than the main view.
        assertSame(box, reserve.getParent());
        assertNull(titleBox.getParent());

        WebViewClient client = shadowOf(main).getWebViewClient();
        // URLs on the game's host stay in the main view; other hosts go to the reserve view, and
        // returning true keeps the main view's page.
        assertFalse(client.shouldOverrideUrlLoading(main, "http://127.0.0.1:8765/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(main, "http://other.example/")); // the bridge stays with the game
        assertEquals("http://other.example/", shadowOf(reserve).getLastLoadedUrl());
    }

    @Test
    public void bindNamesTheAccount() throws Exception {
        launch();
        // An empty password is refused and user stays 0; a good one binds, and getUD then ends
        // with the name.
        assertNotEquals(0, ask(10002, () -> page().bangD("ann", "")).getInt("code"));
        assertTrue(page().getUD().endsWith("#0"));
        assertEquals(0, ask(10002, () -> page().bangD("ann", "pw")).getInt("code"));
        assertTrue(page().getUD().endsWith("#ann"));

        newDevice();
        // From another device, binding the same name with another password is refused.
        assertNotEquals(0, ask(10002, () -> page().bangD("ann", "pw2")).getInt("code"));
        assertTrue(page().getUD().endsWith("#0"));
    }

    @Test
    public void reLoginTakesTheNamedAccount() throws Exception {
        JSONObject ann = launch();
        ask(10002, () -> page().bangD("ann", "pw"));
        JSONObject other = newDevice();

        // A wrong password keeps this device's uid and sign; the right one switches GlobalCfg, and
        // so getUD, to the bound account.
        assertNotEquals(0, ask(10005, () -> page().reLogin("ann", "bad")).getInt("code"));
        assertTrue(page().getUD().startsWith(other.getInt("uid") + "#" + other.getString("sign") + "#"));
        assertEquals(0, ask(10005, () -> page().reLogin("ann", "pw")).getInt("code"));
        assertTrue(page().getUD().startsWith(ann.getInt("uid") + "#" + ann.getString("sign") + "#"));
    }

    @Test
    public void go2GPDOpensGooglePlay() throws Exception {
        launch();
        page().go2GPD("com.example.game");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.game", intent.getDataString());
    }

    @Test
    public void copyToClipboardToastsOnlyForText() throws Exception {
        launch();
        page().copyToClipboard("abc");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Only non-empty text shows a toast, so after the empty copy the count is still 1.
        assertEquals(1, ShadowToast.shownToastCount());
        page().copyToClipboard("");
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void uploadEventReachesAppEventsLogger() throws Exception {
        launch();
        page().uploadEvent("LevelUp");
        idle();
        // idle runs the main-looper messages queued by the call before the log is checked.
        assertTrue(logged("AppEventsLogger", "LevelUp"));
    }

    @Test
    public void shareFbImgSharesThePicture() throws Exception {
        launch();
        page().shareFbImg();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // 0x89 is the PNG signature's first byte, so the shared URI resolves to the PNG
            // drawable.
            assertEquals(0x89, in.read()); // a PNG
        }
    }

    @Test
    public void onShowBaseUiShowsTheWebContent() throws Exception {
        launch();
        View box = activity.findViewById(R.id.WebViewBox);
        // WebViewBox starts invisible after launch, until onShowBaseUi makes it visible.
        assertEquals(View.INVISIBLE, box.getVisibility());
        page().onShowBaseUi();
        idle();
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    /** Another device: a new device key, logged in anew. */
    JSONObject newDevice() throws Exception {
        // commit writes synchronously, so the next launch's load finds no pk and makes a new one.
        activity.getSharedPreferences("GlobalCfg", Context.MODE_PRIVATE).edit().clear().commit();
        return launch();
    }
}
