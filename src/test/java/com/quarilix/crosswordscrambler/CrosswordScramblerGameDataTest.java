/*
 * Checks CrosswordScramblerGameData on its own, with no activity: fields are set or read directly,
 * and each test gets a fresh instance.
 */
package com.quarilix.crosswordscrambler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the game rests on: score, high score table and block colours. */
public class CrosswordScramblerGameDataTest {

    private final CrosswordScramblerGameData data = new CrosswordScramblerGameData();

    @Test
    public void scoreIsNeverZeroAndKeepsToFiveDigits() {
        // Adding 250 and then -250 sums to zero, but the score reads 1, so a zero total is turned
        // into 1. Adding 200000 then stops at 99999, and subtracting 300000 stops at -99999.
        data.addToCurScore(250);
        data.addToCurScore(-250);
        assertEquals(1, data.getCurScore());
        data.addToCurScore(200000);
        assertEquals(99999, data.getCurScore());
        data.addToCurScore(-300000);
        assertEquals(-99999, data.getCurScore());
    }

    @Test
    public void highScoreTableRanksAndSortsScores() {
        // The running total goes -111, then 500, then 300, as the table asserted below shows. A
        // return of 0 means the score made no rank; otherwise the rank counts from 1.
        data.addToCurScore(-111);
        assertEquals("a score below the empty table's zeros", 0, data.addToHighScore());
        data.addToCurScore(611);
        assertEquals("the best score", 1, data.addToHighScore());
        data.addToCurScore(-200);
        assertEquals("only made the list", 2, data.addToHighScore());
        assertArrayEquals(new long[] {500, 300, 0, 0, 0, 0, 0, 0, 0, 0}, data.highScores);
        // Brings the total to 1, then fills every place with 1000 down to 991, so a score of 1
        // ranks nowhere.
        data.addToCurScore(-299);
        for (int i = 0; i < CrosswordScramblerGameData.MAX_HIGH_SCORES; i++) {
            data.highScores[i] = 1000 - i;
        }
        assertEquals("below the whole table", 0, data.addToHighScore());
    }

    @Test
    public void blocksAreColouredHomeSelectedNearOrAway() {
        String[] solution = {"CAT", "O!A", "WET"};
        String[] scrambled = {"CTA", "O!A", "TEW"};
        data.gridSize = 3;
        for (int r = 0; r < 3; r++) {
            solution[r].getChars(0, 3, data.gameGrid[r], 0);
            scrambled[r].getChars(0, 3, data.workGrid[r], 0);
        }
        // The selection sits on the W, which belongs at the other corner of the bottom row.
        data.selectedRow = 2;
        data.selectedCol = 2;
        assertEquals(CrosswordScramblerGameData.DEF_HOME_COLOR, data.getWorkGridBlockColor(0, 0));
        assertEquals(CrosswordScramblerGameData.DEF_SELECTED_COLOR, data.getWorkGridBlockColor(2, 2));
        // the T belongs next door, the A too
        assertEquals(CrosswordScramblerGameData.DEF_NEAR_COLOR, data.getWorkGridBlockColor(0, 1));
        assertEquals(CrosswordScramblerGameData.DEF_NEAR_COLOR, data.getWorkGridBlockColor(0, 2));
        // the T's places nearby are already right
        assertEquals(0x80FF0000, data.getWorkGridBlockColor(2, 0));
    }
}
