/*
 * Exposes Google Play Games leaderboards to the web layer as a Capacitor plugin with three calls:
 * getConfig, showLeaderboard and submitScore. load reads a JSON asset once and sets pret only if
 * the app id and all three leaderboard ids are filled and the SDK initialises. Every later call
 * depends on that flag and on the shared cfg. Both action calls move to the UI thread, check or
 * obtain sign-in through connexionPuis, and then act. Every path shown resolves the call, with ok
 * false on failure, rather than rejecting it.
 */
package com.zalveria.rasegrotte;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * Pont Capacitor vers Play Jeux Services (Google Play Games) pour les classements de mode.
 *
 *  - Config externe : lit assets/play-jeux.config.json.
 *  - Tant que la config n'est pas complète, les appels répondent sans erreur
 *    (« Classement bientôt disponible. »).
 */
@CapacitorPlugin(name = "PlayJeux")
public class PlayJeuxPlugin extends Plugin {

    private static final String TAG = "PlayJeux";
    private static final String MSG_DOUX = "Classement bientôt disponible.";

    /**
     * Read by every plugin method, and stays false unless load fully succeeds.
     */
    private boolean pret = false;
    /**
     * Parsed asset content, kept even when pret is false so getConfig can still report what was
     * found, and null only if reading or parsing threw.
     */
    private JSONObject cfg = null;

    @Override
    public void load() {
        try {
            cfg = lireConfig();
            // SDK initialisation is attempted only for a complete config.
            pret = estPret(cfg);
            if (pret) {
                try {
                    PlayGamesSdk.initialize(getContext());
                } catch (Throwable t) { // échec d'initialisation : on reste en mode doux
                    Log.w(TAG, "init", t);
                    pret = false;
                }
            }
        } catch (Throwable t) { // une config absente ou malformée ne doit JAMAIS faire crasher au démarrage
            Log.w(TAG, "load", t);
            cfg = null;
            pret = false;
        }
    }

    /** Etat : prêt ou non, l'AppID, et l'identifiant du classement de CHAQUE mode (vide si absent). */
    @PluginMethod
    public void getConfig(PluginCall call) {
        JSObject r = new JSObject();
        r.put("pret", pret);
        r.put("appId", appId());
        try {
            // Config keys normal, mid and hard are published under the names classique, hardcore
            // and ultra, and missing keys give empty strings.
            JSONObject c = cfg != null ? cfg.optJSONObject("classements") : null;
            r.put("classique", c != null ? c.optString("normal", "") : "");
            r.put("hardcore", c != null ? c.optString("mid", "") : "");
            r.put("ultra", c != null ? c.optString("hard", "") : "");
        } catch (Throwable ignored) {}
        call.resolve(r);
    }

    /** Ouvre l'écran des classements : du MODE donné, ou l'index de tous les classements. */
    @PluginMethod
    public void showLeaderboard(final PluginCall call) {
        if (!pret) { refuse(call, MSG_DOUX); return; }
        final String mode = call.getString("mode", "");
        final Activity act = getActivity();
        if (act == null) { refuse(call, MSG_DOUX); return; }

        // Sign-in here is interactive, so a player who is not signed in is shown the Play Games
        // sign-in before the screen opens.
        act.runOnUiThread(() -> connexionPuis(act, true, ok -> {
            if (!ok) { refuse(call, "Connexion à Play Jeux indisponible pour le moment."); return; }
            try {
                String id = idClassement(mode);
                LeaderboardsClient client = PlayGames.getLeaderboardsClient(act);
                // An empty mode gives the empty id and so opens the all-leaderboards index, and an
                // unknown mode gives null and also falls back to the index.
                Task<Intent> task = (id != null && !id.isEmpty())
                        ? client.getLeaderboardIntent(id)
                        : client.getAllLeaderboardsIntent();
                task.addOnSuccessListener(intent -> {
                    // The result comes back through onBoard, which is named here as the callback.
                    try { startActivityForResult(call, intent, "onBoard"); }
                    catch (Throwable t) { refuse(call, MSG_DOUX); }
                }).addOnFailureListener(e -> refuse(call, MSG_DOUX));
            } catch (Throwable t) {
                refuse(call, MSG_DOUX);
            }
        }));
    }

    @ActivityCallback
    private void onBoard(PluginCall call, ActivityResult r) {
        // Resolves ok true whatever the result code, so closing the screen counts as success.
        if (call == null) return;
        JSObject ok = new JSObject();
        ok.put("ok", true);
        call.resolve(ok);
    }

    /** Envoie un score sur le classement du MODE donné. */
    @PluginMethod
    public void submitScore(final PluginCall call) {
        if (!pret) { call.resolve(msg(false, "non_configure")); return; }
        String mode = call.getString("mode", "normal");
        final Integer score = call.getInt("score");
        // Scores must be non-negative integers, and a missing score gives null.
        if (score == null || score < 0) { call.resolve(msg(false, "score")); return; }
        final String id = idClassement(mode);
        // Unlike showLeaderboard, an unknown, unset or empty mode is refused here rather than
        // falling back to the index.
        if (id == null || id.isEmpty()) { call.resolve(msg(false, "mode")); return; }
        final Activity act = getActivity();
        if (act == null) { call.resolve(msg(false, "activite")); return; }
        final long valeur = score.longValue();

        // Sign-in is not interactive here, so a player who is not already signed in gets code
        // connexion instead of a prompt.
        act.runOnUiThread(() -> connexionPuis(act, false, ok -> {
            if (!ok) { call.resolve(msg(false, "connexion")); return; }
            try {
                // This submitScore returns nothing to wait on, so ok means the request was handed
                // to the client, not that the leaderboard recorded it.
                PlayGames.getLeaderboardsClient(act).submitScore(id, valeur);
                call.resolve(msg(true, "ok"));
            } catch (Throwable t) {
                call.resolve(msg(false, "envoi"));
            }
        }));
    }

    /**
     * Reports to suite whether the player ends up authenticated: true at once if already signed
     * in, false if not signed in and interactive is false, otherwise the outcome of signIn. Any
     * exception along the way yields false.
     */
    private void connexionPuis(final Activity act, final boolean interactive, final Consumer<Boolean> suite) {
        try {
            GamesSignInClient client = PlayGames.getGamesSignInClient(act);
            client.isAuthenticated().addOnCompleteListener(task -> {
                boolean authentifie = false;
                try {
                    authentifie = task.isSuccessful() && task.getResult() != null
                            && task.getResult().isAuthenticated();
                } catch (Throwable ignored) {}
                if (authentifie) { suite.accept(true); return; }
                if (!interactive) { suite.accept(false); return; }
                try {
                    client.signIn().addOnCompleteListener(t2 -> {
                        boolean ok2 = false;
                        try {
                            ok2 = t2.isSuccessful() && t2.getResult() != null && t2.getResult().isAuthenticated();
                        } catch (Throwable ignored) {}
                        suite.accept(ok2);
                    });
                } catch (Throwable t) { suite.accept(false); }
            });
        } catch (Throwable t) {
            suite.accept(false);
        }
    }

    // ----- utilitaires -----

    private JSONObject lireConfig() throws Exception {
        try (InputStream in = getContext().getAssets().open("play-jeux.config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Example: app_id "123" with all three ids filled is ready. app_id "12a", a missing
     * classements object, or any id that is empty or contains A_REMPLIR is not.
     */
    private static boolean estPret(JSONObject c) {
        if (c == null) return false;
        String app = c.optString("app_id", "");
        if (app.isEmpty() || !app.matches("^[0-9]+$")) return false; // AppID absent ou non numérique
        JSONObject boards = c.optJSONObject("classements");
        if (boards == null) return false;
        for (String k : new String[]{"normal", "mid", "hard"}) {
            String id = boards.optString(k, "");
            if (id.isEmpty() || id.contains("A_REMPLIR")) return false; // un classement manque
        }
        return true;
    }

    private String appId() {
        return cfg != null ? cfg.optString("app_id", "") : "";
    }

    /** Identifiant de classement du MODE donné. null si le mode est inconnu ou non renseigné, vide pour l'index. */
    private String idClassement(String mode) {
        // Example: mode hard with its id set gives that id, and mode "" gives "". Mode expert,
        // absent from classements, gives null, and a hard id containing A_REMPLIR also gives null.
        try {
            if (cfg == null) return null;
            JSONObject c = cfg.optJSONObject("classements");
            if (c == null) return null;
            if (mode == null || mode.isEmpty()) return ""; // index de tous les classements
            if (!c.has(mode)) return null;
            String id = c.optString(mode, "");
            return (id.isEmpty() || id.contains("A_REMPLIR")) ? null : id;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Result shape for submitScore: ok plus a short code naming the check that stopped it, such as
     * score or connexion.
     */
    private static JSObject msg(boolean ok, String code) {
        JSObject r = new JSObject();
        r.put("ok", ok);
        r.put("code", code);
        return r;
    }

    /**
     * Result shape for showLeaderboard refusals: ok false plus a readable message instead of a
     * code.
     */
    private void refuse(PluginCall call, String message) {
        JSObject r = new JSObject();
        r.put("ok", false);
        r.put("message", message);
        call.resolve(r);
    }
}
