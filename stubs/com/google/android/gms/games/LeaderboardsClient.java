// Stand-in for Play Games' leaderboards client: intents for the board screens, and the best
// score of each board kept in the session.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_ALL_LEADERBOARDS));
    }

    public void submitScore(String leaderboardId, long score) {
        // Always keeps the higher score, while Play Games keeps the lower one on boards where
        // smaller ranks better.
        PlayGames.bestScores.merge(leaderboardId, score, Math::max);
    }

    /** The best score kept for the board, or null: how a run reads what was submitted. */
    public Long getBestScore(String leaderboardId) {
        return PlayGames.bestScores.get(leaderboardId);
    }
}
