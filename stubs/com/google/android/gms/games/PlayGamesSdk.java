// Stand-in for the Play Games SDK (a sign-in and leaderboard service, not served): initializing it
// opens a session on this device, the player signed out and no score kept yet.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {

    private PlayGamesSdk() {}

    public static void initialize(Context context) {
        PlayGames.signedIn = false;
        PlayGames.bestScores.clear();
    }
}
