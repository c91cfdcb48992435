/*
 * Runs the PlayJeux plugin the way the page calls it, through the stub Bridge, on a runner that
 * loads the package built with the test assets so the config is complete. The static call helper
 * builds a PluginCall from name, value pairs, idles the main looper and hands back whatever was
 * resolved; MainActivityTest uses it too. The Play Games stubs keep sign-in and best scores in
 * static state, and the tests expect each launch to begin signed out with no score kept.
 * showLeaderboard is checked through the started intent and the result fed back to it, submitScore
 * through the result code and the board's kept best score.
 */
package com.zalveria.rasegrotte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Properties;

/** The PlayJeux calls as the page makes them, with a complete config (src/test/assets). */
@RunWith(PlayJeuxPluginTest.CompleteConfig.class)
public class PlayJeuxPluginTest {

    /** Launches the app from the package built with the test assets. */
    public static class CompleteConfig extends RobolectricTestRunner {
        public CompleteConfig(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            // The build's own properties are copied first, so only the resource package changes.
            Properties p = new Properties();
            p.putAll(super.getBuildSystemApiProperties());
            // Points Robolectric at target/test.ap_ in place of the resources it would otherwise
            // use, so the config read at launch is the complete one.
            p.setProperty("android_resource_apk", "target/test.ap_");
            return p;
        }
    }

    /**
     * Written by the PluginCall's consumer and cleared before each call, so a call that has not
     * resolved by the time the looper is idle reads as null; openedBoard reads it again later,
     * after the board screen returns.
     */
    static JSObject resolved;

    /** Calls the plugin through the bridge's entry, options as name, value pairs; returns what it resolved. */
    static JSObject call(MainActivity a, String method, Object... options) {
        JSObject o = new JSObject();
        // Options come in pairs, name at even index and value after it: ("mode", "mid", "score",
        // 5) gives {mode: "mid", score: 5}. An odd count throws ArrayIndexOutOfBoundsException,
        // and a name that is not a String throws ClassCastException.
        for (int i = 0; i < options.length; i += 2) o.put((String) options[i], options[i + 1]);
        resolved = null;
        a.getBridge().callPluginMethod("PlayJeux", method, new PluginCall(o, r -> resolved = r));
        // Runs whatever is pending on the main looper, so a result delivered there is in resolved
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return resolved;
    }

    private MainActivity a;

    @Before
    public void launch() {
        a = Robolectric.setupActivity(MainActivity.class);
    }

    private boolean signedIn() {
        // getResult is read at once; a Task that had not yet completed would throw
        // IllegalStateException here.
        return PlayGames.getGamesSignInClient(a).isAuthenticated().getResult().isAuthenticated();
    }

    @Test
    public void getConfig() throws Exception {
        JSObject r = call(a, "getConfig");
        assertTrue(r.getBoolean("pret"));
        assertEquals("1234567890", r.getString("appId"));
        assertEquals("CgkNormal", r.getString("classique"));
        assertEquals("CgkMid", r.getString("hardcore"));
        assertEquals("CgkHard", r.getString("ultra"));
    }

    @Test
    public void nonNumericAppIdOrUnfilledBoardIsNotReady() throws Exception {
        // One config has a non-numeric app id, the other a board left at A_REMPLIR; both must be
        // refused. org.json accepts the unquoted keys and single quotes.
        for (String c : new String[] {
                "{app_id:'12ab', classements:{normal:'a', mid:'b', hard:'c'}}",
                "{app_id:'12', classements:{normal:'a', mid:'A_REMPLIR', hard:'c'}}"}) {
            // estPret is reached by reflection, with its parameter type given as JSONObject; the
            // config string is the failure message.
            assertFalse(c, ReflectionHelpers.<Boolean>callStaticMethod(PlayJeuxPlugin.class, "estPret",
                    ClassParameter.from(JSONObject.class, new JSONObject(c))));
        }
    }

    /** Opens the leaderboard screen, returns it, and checks the call resolves once it is back. */
    private String openedBoard(Object... options) throws Exception {
        // showLeaderboard resolves only once the board screen returns, so the call itself hands
        // back null.
        assertNull(call(a, "showLeaderboard", options));
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Feeding the result back goes through BridgeActivity to the plugin's callback; even
        // RESULT_CANCELED must resolve with ok true.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(resolved.getBoolean("ok"));
        String id = started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID);
        // A single-board intent carries the board id, while the all-boards intent has none, so its
        // action is returned instead.
        return id != null ? id : started.intent.getAction();
    }

    @Test
    public void showLeaderboard() throws Exception {
        assertFalse(signedIn());
        // Opening a board while signed out signs the player in first, as the following check
        // proves.
        assertEquals("CgkMid", openedBoard("mode", "mid"));
        assertTrue(signedIn());
        // An empty or an unknown mode opens the list of all boards rather than failing.
        assertEquals(LeaderboardsClient.ACTION_ALL_LEADERBOARDS, openedBoard("mode", ""));
        assertEquals(LeaderboardsClient.ACTION_ALL_LEADERBOARDS, openedBoard("mode", "inconnu"));
    }

    private String submit(Object... options) throws Exception {
        JSObject r = call(a, "submitScore", options);
        // ok must be true exactly when the code is "ok".
        assertEquals(r.getString("code").equals("ok"), r.getBoolean("ok"));
        return r.getString("code");
    }

    @Test
    public void submitScore() throws Exception {
        // Signed out, a submission is refused with "connexion" and, unlike showLeaderboard, does
        // not sign the player in.
        assertEquals("connexion", submit("mode", "hard", "score", 10));
        assertFalse(signedIn());

        // Signs in directly so the rest runs signed in; the new LeaderboardsClient reads the same
        // static scores the plugin writes.
        PlayGames.getGamesSignInClient(a).signIn();
        LeaderboardsClient boards = PlayGames.getLeaderboardsClient(a);
        // With no mode given, the score goes to the normal board.
        assertEquals("ok", submit("score", 42));
        assertEquals(Long.valueOf(42), boards.getBestScore("CgkNormal"));
        assertEquals("ok", submit("mode", "hard", "score", 7));
        assertEquals(Long.valueOf(7), boards.getBestScore("CgkHard"));

        // A missing or negative score gives "score"; an unknown mode with a valid score gives
        // "mode".
        assertEquals("score", submit("mode", "hard"));
        assertEquals("score", submit("mode", "hard", "score", -1));
        assertEquals("mode", submit("mode", "inconnu", "score", 3));
    }
}
