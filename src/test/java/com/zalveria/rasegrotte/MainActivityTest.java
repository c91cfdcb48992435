/*
 * Launches MainActivity under Robolectric and checks what the launch leaves behind: the theme, the
 * WebView setup, hidden system bars and a PlayJeux plugin that reports itself not ready. Each test
 * builds a fresh activity through setupActivity. Plugin calls go through PlayJeuxPluginTest.call,
 * which shares one static result slot with that class. Shares go through the RGNatif interface
 * object and end as the activity's next started intent. The ShadowDebugWebView flag is static and
 * outlives a test, so only launch clears and then reads it.
 */
package com.zalveria.rasegrotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.InsetsController;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import com.android.internal.policy.PhoneWindow;
import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** MainActivity's launch, focus and share jobs, on the shipped config template. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowDebugWebView.class)
public class MainActivityTest {

    /** Records WebView.setWebContentsDebuggingEnabled, which ShadowWebView drops. */
    @Implements(WebView.class)
    public static class ShadowDebugWebView extends ShadowWebView {
        /**
         * Static because the shadowed method is static; it keeps its value from one test to the
         * next.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * True only when neither the status bar bit nor the navigation bar bit is among the requested
     * visible types. The cast assumes the window's controller is the platform InsetsController.
     */
    private static boolean barsHidden(MainActivity a) {
        InsetsController ic = (InsetsController) a.getWindow().getInsetsController();
        return (ic.getRequestedVisibleTypes() & (WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars())) == 0;
    }

    @Test
    public void launch() throws Exception {
        // Cleared before setup, so a true left by an earlier test cannot pass the check on this
        // launch.
        ShadowDebugWebView.debugging = false;
        MainActivity a = Robolectric.setupActivity(MainActivity.class);

        assertEquals(R.style.AppTheme_NoActionBar, (int) shadowOf(a).callGetThemeResId());
        WebView w = a.getBridge().getWebView();
        assertFalse(w.getSettings().getMediaPlaybackRequiresUserGesture());
        // The page reaches the sharing code through this JavaScript interface name.
        assertTrue(shadowOf(w).getJavascriptInterface("RGNatif") instanceof MainActivity.Partage);
        assertTrue(ShadowDebugWebView.debugging);
        // False means the content is laid out behind the system bars rather than inside them.
        assertFalse(((PhoneWindow) a.getWindow()).decorFitsSystemWindows());
        assertTrue(barsHidden(a));
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
                a.getWindow().getInsetsController().getSystemBarsBehavior());

        // PlayJeux was created under its name and loaded: it read the template's board ids.
        JSObject r = PlayJeuxPluginTest.call(a, "getConfig");
        // With the template's values (empty appId, boards left at A_REMPLIR) the plugin must
        // report pret as false.
        assertFalse(r.getBoolean("pret"));
        assertEquals("", r.getString("appId"));
        assertEquals("A_REMPLIR", r.getString("classique"));
    }

    @Test
    public void focusRegainedHidesTheBarsAgain() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // The bars are shown on purpose first, so the final check proves that regaining focus
        // hides them again.
        a.getWindow().getInsetsController().show(WindowInsets.Type.systemBars());
        // Losing focus alone must leave the shown bars as they are.
        a.onWindowFocusChanged(false);
        assertFalse(barsHidden(a));
        a.onWindowFocusChanged(true);
        assertTrue(barsHidden(a));
    }

    /**
     * Calls partager on the interface object as the page would, then expects a chooser that wraps
     * a text/plain ACTION_SEND. getNextStartedActivity consumes the recorded intent, so each call
     * reads only its own share.
     */
    private static Intent share(MainActivity a, String text) {
        ((MainActivity.Partage) shadowOf(a.getBridge().getWebView()).getJavascriptInterface("RGNatif"))
                .partager(text);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Partager mon score", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The typed getParcelableExtra form needs API 33 or later at run time.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send;
    }

    @Test
    public void shareScore() {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // 150 x then 300 y make 450 characters; the expected text is the first 300, that is 150 x
        // and 150 y, so the y run proves the cut falls at 300.
        String long450 = "x".repeat(150) + "y".repeat(300);
        assertEquals(long450.substring(0, 300), share(a, long450).getStringExtra(Intent.EXTRA_TEXT));
        // A null text must still share, with an empty body.
        assertEquals("", share(a, null).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playJeuxNotReadyRefusesSoftly() throws Exception {
        MainActivity a = Robolectric.setupActivity(MainActivity.class);
        // With the unfilled template, showLeaderboard must resolve at once with ok false and a
        // message, and start no activity.
        JSObject r = PlayJeuxPluginTest.call(a, "showLeaderboard", "mode", "mid");
        assertFalse(r.getBoolean("ok"));
        assertEquals("Classement bientôt disponible.", r.getString("message"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // A score submission is refused with the code non_configure rather than failing.
        r = PlayJeuxPluginTest.call(a, "submitScore", "mode", "mid", "score", 5);
        assertFalse(r.getBoolean("ok"));
        assertEquals("non_configure", r.getString("code"));
    }
}
