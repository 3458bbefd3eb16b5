package com.amazon.ags.api.leaderboards;

/**
 * Stand-in for the leaderboard client of Amazon's GameCircle SDK, a leaderboard and sign-in
 * service that no package registry serves and that is not rebuilt here. It only lets the game's
 * code compile and run.
 */
public class LeaderboardsClient {
}
