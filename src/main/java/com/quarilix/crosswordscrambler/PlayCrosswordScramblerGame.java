package com.quarilix.crosswordscrambler;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game engine: starts a game and shows its view.
 */
public class PlayCrosswordScramblerGame extends Activity {

    CrosswordScramblerGameData gameData;
    private CrosswordScramblerGameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameData = new CrosswordScramblerGameData();
        startNewGame();
    }

    private void startNewGame() {
        gameData.loadGrid(this);
        gameData.previewing = gameData.previewFirst;
        gameView = new CrosswordScramblerGameView(this, this, gameData);
        setContentView(gameView);
    }

    public void submitHighScore() {
    }

    public void startGameOverAnimation() {
    }
}
