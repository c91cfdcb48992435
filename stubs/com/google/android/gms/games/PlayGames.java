// Stand-in for Play Games' entry point: the session's state and its clients.
package com.google.android.gms.games;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PlayGames {

    static boolean signedIn;
    /** The best score submitted to each board, by board id. */
    static final Map<String, Long> bestScores = new HashMap<>();

    private PlayGames() {}

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        // The activity is ignored; every client shares the one static session.
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
