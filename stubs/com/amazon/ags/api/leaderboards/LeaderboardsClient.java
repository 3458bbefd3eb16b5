package com.amazon.ags.api.leaderboards;

import android.util.Log;

/**
 * Stand-in for the leaderboard client of Amazon's GameCircle SDK, a leaderboard and sign-in
 * service that no package registry serves and that is not rebuilt here. It writes each submitted
 * score to the log.
 */
public class LeaderboardsClient {

    private static final String TAG = "LeaderboardsClient";

    public void submitScore(String leaderboardId, long score) {
        Log.i(TAG, "score " + score + " submitted to leaderboard " + leaderboardId);
    }
}
