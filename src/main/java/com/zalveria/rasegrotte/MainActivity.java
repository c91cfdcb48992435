/*
 * Hosts the Capacitor web app in full-screen immersive mode, registers the PlayJeux plugin, and
 * gives page JavaScript an RGNatif object that shares a score as plain text through the system
 * chooser. The bars are hidden in onCreate and hidden again whenever the window regains focus.
 */
package com.zalveria.rasegrotte;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Splash screen and plugin registration come before super.onCreate, which builds the
        // Capacitor bridge, and getBridge is only usable after it.
        SplashScreen.installSplashScreen(this);
        registerPlugin(PlayJeuxPlugin.class); // pont Play Jeux Services (classement de mode)
        super.onCreate(savedInstanceState);
        try {
            WebView w = getBridge().getWebView();
            // les médias peuvent démarrer sans geste de l'utilisateur
            w.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Any failure in this block is swallowed, so the page simply lacks RGNatif while the
            // full-screen setup below still runs.
            w.addJavascriptInterface(new Partage(), "RGNatif");
            // le débogage de la WebView n'est activé que si l'app est débogable
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                WebView.setWebContentsDebuggingEnabled(true);
        } catch (Exception ignored) {}
        pleinEcran();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again each time focus returns, for example after the share chooser
        // closes.
        if (hasFocus) pleinEcran();
    }

    /** Plein écran immersif : on masque les barres système. */
    private void pleinEcran() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat c =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        c.hide(WindowInsetsCompat.Type.systemBars());
        c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    /** Pont JS → Android pour le partage du score (appelé via window.RGNatif.partager(texte)). */
    public class Partage {
        /**
         * Runs on a WebView background thread, so the intent is started on the UI thread. Text is
         * capped at 300 characters, so a 450-character string sends its first 300 and null sends
         * an empty string.
         */
        @JavascriptInterface
        public void partager(String texte) {
            runOnUiThread(() -> {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, texte == null ? "" : texte.substring(0, Math.min(texte.length(), 300)));
                    startActivity(Intent.createChooser(i, "Partager mon score"));
                } catch (Exception ignored) {}
            });
        }
    }
}
