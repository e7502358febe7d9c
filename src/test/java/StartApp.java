/*
 * Example run: starts the local game server, launches MainActivity, and waits up to about 5 s for
 * the device login to load a page into the main view. Then it prints that URL and the bridge's
 * getUD string.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.pelletia.major.luckycase.MainActivity;
import com.pelletia.major.luckycase.MainWebView;
import com.pelletia.major.luckycase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start example: mvn test -Dtest=StartApp. Starts the stand-in game server and launches the app. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = new GameServer(GameServer.PORT);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView main = activity.findViewById(R.id.MainWebView);
        // Sleeping lets HttpM's thread finish, and idle delivers its posted reply; after 500 tries
        // a null URL is printed.
        for (int i = 0; i < 500 && shadowOf(main).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("main WebView URL: " + shadowOf(main).getLastLoadedUrl());
        System.out.println("getUD(): " + ((MainWebView.MainViewJs) shadowOf(main).getJavascriptInterface("luck_m")).getUD());
        server.stop();
    }
}
