/*
 * Keeps one game-data object for the activity's life. onCreate takes it from the saved instance
 * state, else reads it from the private save file, else loads a new grid, and then wraps it in a
 * new game view. onPause writes it to that file and onSaveInstanceState parcels it, so either
 * restore path finds the same game. When a game ends, the view fades out, a new grid is loaded
 * into the same data object, and a new view replaces the faded one.
 */
package com.quarilix.crosswordscrambler;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;

/**
 * The game engine: keeps the game data, shows its view and starts each new game.
 */
public class PlayCrosswordScramblerGame extends Activity {

    static final String SAVE_FILE_NAME = "crosswordscrambler.dat";
    private static final String GAME_DATA_KEY = "gameData";
    private static final String LEADERBOARD_ID = "crossword_scrambler_high_scores";

    CrosswordScramblerGameData gameData;
    private CrosswordScramblerGameView gameView;
    private final LeaderboardsClient leaderboardsClient = new LeaderboardsClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            gameData = savedInstanceState.getParcelable(GAME_DATA_KEY);
        }
        // Also reached when the bundle holds no game under the key, so a missing parcel falls back
        // to the file.
        if (gameData == null) {
            gameData = new CrosswordScramblerGameData();
            if (!gameData.readGameData(this, SAVE_FILE_NAME)) {
                startNewGame();
            }
        }
        showGameView();
    }

    private void startNewGame() {
        gameData.loadGrid(this);
        gameData.previewing = gameData.previewFirst;
    }

    private void showGameView() {
        gameView = new CrosswordScramblerGameView(this, this, gameData);
        setContentView(gameView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameData.saveGameData(this, SAVE_FILE_NAME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(GAME_DATA_KEY, gameData);
    }

    public void submitHighScore() {
        leaderboardsClient.submitScore(LEADERBOARD_ID, gameData.getCurScore());
    }

    /** Fades the finished game out, then starts the next one. */
    public void startGameOverAnimation() {
        gameView.animate().alpha(0f).withEndAction(() -> {
            startNewGame();
            showGameView();
        });
    }
}
