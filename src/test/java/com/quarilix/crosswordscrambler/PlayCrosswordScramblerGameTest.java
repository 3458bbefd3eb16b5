/*
 * Runs the real activity under Robolectric on an xxhdpi screen 1080 px wide with native drawing,
 * and plays it only through touch events on the game view. Every sound resource is registered with
 * the media-player shadow before launch, so each player the game creates is caught and its state
 * can be read. After each tap the view is drawn into a bitmap, and pixel and score checks follow
 * that frame. Block positions are worked out from the view's size, and twoPairsWrong sets up a
 * nearly solved puzzle whose fixed four-swap solution gives known scores.
 */
package com.quarilix.crosswordscrambler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The game's jobs, played through the activity and touch events on its view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayCrosswordScramblerGameTest {

    /**
     * Raw resource names of the five sound effects; state() looks each one up by the same name.
     */
    private static final String[] EFFECTS = {"first_selected", "good_swap", "great_swap", "bad_swap", "game_over"};
    /**
     * Every player shadow created, in creation order; a continued game adds its new players after
     * the old ones.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<PlayCrosswordScramblerGame> controller;
    private CrosswordScramblerGameData data;
    private CrosswordScramblerGameView view;
    private Bitmap screen;
    // four letter cells with different letters: {row, col} each
    private int[] a, b, c, d;

    @Before
    public void setUp() {
        List<String> sounds = new ArrayList<>(Arrays.asList(EFFECTS));
        // Music tracks are raw resources named s10 to s71, the same range curSong is checked
        // against.
        for (int song = 10; song <= 71; song++) {
            sounds.add("s" + song);
        }
        for (String name : sounds) {
            int id = rawId(name);
            // getIdentifier gives 0 when no resource has that name, so only existing sounds are
            // registered, each as a one-second clip that prepares without delay.
            if (id != 0) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                        + RuntimeEnvironment.getApplication().getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
        // Set before launch, so the players built while the activity starts are collected too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
    }

    private void launch() {
        controller = Robolectric.buildActivity(PlayCrosswordScramblerGame.class).setup();
        showing();
    }

    private void showing() {
        data = controller.get().gameData;
        view = (CrosswordScramblerGameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        frame();
    }

    private static int rawId(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "raw", c.getPackageName());
    }

    /**
     * Keeps the state of the last player made for that resource, or null when none was made.
     */
    private State state(String sound) {
        State last = null;
        for (ShadowMediaPlayer p : players) {
            if (p.getSourceResId() == rawId(sound)) {
                last = p.getState();
            }
        }
        return last;
    }

    /** Draws the view, as the device does for each frame. */
    private void frame() {
        screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
    }

    /**
     * One block's width is left over as margin: at 1080 px wide with 9 blocks per row, each block
     * is 1080 / 10 = 108 px.
     */
    private int blockSize() {
        return view.getWidth() / (data.gridSize + 1);
    }

    private int cellX(int[] cell) {
        // Centres the grid: (1080 - 9 * 108) / 2 = 54 px from the left, plus one block per column.
        return (view.getWidth() - blockSize() * data.gridSize) / 2 + cell[1] * blockSize();
    }

    private int cellY(int[] cell) {
        // The grid's bottom edge sits 20 px above the view's bottom, and rows count down from the
        // grid's top edge.
        return view.getHeight() - blockSize() * data.gridSize - 20 + cell[0] * blockSize();
    }

    /** The colour inside a block, clear of its letter and border. */
    private int blockPixel(int[] cell) {
        // A sixth of a block in from the top-left corner, which is 18 px at 108 px blocks.
        return screen.getPixel(cellX(cell) + blockSize() / 6, cellY(cell) + blockSize() / 6);
    }

    /** The colour at the foot of the middle score digit, where every digit's bar is drawn. */
    private int scorePixel() {
        // A digit is a tenth of the width, 108 px at 1080, so the pixel read is at y = 108 / 5 +
        // 108 - 2 = 127.
        int digit = view.getWidth() / 10;
        return screen.getPixel(view.getWidth() / 2, digit / 5 + digit - 2);
    }

    private void tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    private void tap(int[] cell) {
        tap(cellX(cell) + blockSize() / 2, cellY(cell) + blockSize() / 2);
    }

    /** Two taps; the swap is made on the next frame, and its score shows on the one after. */
    private void swap(int[] p, int[] q) {
        tap(p);
        tap(q);
        // Without this second frame, the score checked right after a swap would still be the old
        // one.
        frame();
    }

    private static void exchange(char[][] grid, int[] p, int[] q) {
        char t = grid[p[0]][p[1]];
        grid[p[0]][p[1]] = grid[q[0]][q[1]];
        grid[q[0]][q[1]] = t;
    }

    /** Puts the puzzle right but for two swapped pairs, (a, b) and (c, d), and ends the preview. */
    private void twoPairsWrong() {
        List<int[]> cells = new ArrayList<>();
        String letters = "";
        for (int r = 0; r < data.gridSize; r++) {
            for (int col = 0; col < data.gridSize; col++) {
                char ch = data.gameGrid[r][col];
                data.workGrid[r][col] = ch;
                // Picks the first four letter cells in row order whose letters all differ,
                // skipping black squares, so swapping any two of them misplaces both.
                if (ch != '!' && letters.indexOf(ch) < 0 && cells.size() < 4) {
                    letters += ch;
                    cells.add(new int[] {r, col});
                }
            }
        }
        // Needs at least four different letters in the grid; otherwise get throws.
        a = cells.get(0);
        b = cells.get(1);
        c = cells.get(2);
        d = cells.get(3);
        exchange(data.workGrid, a, b);
        // Leaves exactly four cells wrong: a holds b's letter and b holds a's, and likewise c and
        // d.
        exchange(data.workGrid, c, d);
        // A tap near the top centre, clear of the grid, ends the preview.
        tap(view.getWidth() / 2f, 10f);
    }

    /** -111, +250, +250, then +1500, which ends the game. */
    private void solveByTouch() {
        // Take A to D as the right letters, so a, b, c and d hold B, A, D and C. Swapping a and c
        // fixes nothing (-111). Swapping b and a puts A home (+250). Swapping b and c puts B home
        // (+250). Swapping c and d puts both home and solves the puzzle (+1500), for 1889 in all.
        swap(a, c);
        swap(b, a);
        swap(b, c);
        swap(c, d);
    }

    private static String sorted(char[][] grid, int size) {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < size; r++) {
            s.append(grid[r], 0, size);
        }
        char[] all = s.toString().toCharArray();
        Arrays.sort(all);
        return new String(all);
    }

    private static int misplaced(CrosswordScramblerGameData g) {
        int n = 0;
        for (int r = 0; r < g.gridSize; r++) {
            for (int col = 0; col < g.gridSize; col++) {
                if (g.gameGrid[r][col] != g.workGrid[r][col]) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void startShowsAScrambledNineByNinePuzzle() {
        assertEquals(9, data.gridSize);
        assertTrue(String.valueOf(data.gameGrid[0], 0, 9).matches("[A-Z!]{9}"));
        assertEquals(sorted(data.gameGrid, 9), sorted(data.workGrid, 9));
        int misplaced = misplaced(data);
        // 2 * (81 / 4) = 40, the same bound the load test sets for easy mode, applied to a 9 x 9
        // grid.
        assertTrue(misplaced > 0 && misplaced <= 2 * (81 / 4));
        // the five score digits at the top: a zero is a black bar at the foot of its block
        assertEquals(Color.BLACK, scorePixel());
        // the grid at the bottom, outlined
        assertEquals(Color.BLACK, screen.getPixel(view.getWidth() / 2, view.getHeight() - 20 + 3));
    }

    @Test
    public void previewShowsTheSolvedGridUntilATap() {
        assertEquals(1, data.previewing);
        int[] wrong = null;
        for (int r = 0; r < 9 && wrong == null; r++) {
            for (int col = 0; col < 9 && wrong == null; col++) {
                if (data.gameGrid[r][col] != data.workGrid[r][col] && data.gameGrid[r][col] != '!') {
                    wrong = new int[] {r, col};
                }
            }
        }
        assertEquals(0xFFEEEEEE, blockPixel(wrong));
        // Music waits for the preview to end.
        assertNotEquals(State.STARTED, state("s" + data.curSong));

        tap(wrong);
        assertEquals(0, data.previewing);
        // The tap that ends the preview selects nothing, even when it lands on a misplaced letter.
        assertEquals(-1, data.selectedRow);
        assertEquals(State.STARTED, state("s" + data.curSong));
        assertNotEquals(0xFFEEEEEE, blockPixel(wrong));
    }

    @Test
    public void touchSelectsAndSwapsForPoints() {
        twoPairsWrong();
        int[] right = {8, 8};
        // Walks left from the bottom-right corner, past black squares, to the row's last letter.
        while (data.gameGrid[right[0]][right[1]] == '!') {
            right[1]--;
        }
        tap(right);
        assertEquals("a letter in place can't be picked", -1, data.selectedRow);
        assertEquals(Color.WHITE, blockPixel(right));

        tap(a);
        assertEquals(a[0], data.selectedRow);
        assertEquals(a[1], data.selectedCol);
        assertEquals(data.selectedColor, blockPixel(a));
        tap(a);
        assertEquals(-1, data.selectedRow);

        swap(a, c);
        assertEquals(-111, data.getCurScore());
        // After a swap both selections are cleared, ready for a new pair.
        assertEquals(-1, data.selectedRow2);
        swap(b, a);
        assertEquals(-111 + 250, data.getCurScore());
        swap(b, c);
        assertEquals(-111 + 500, data.getCurScore());
        assertFalse(data.gameOver());
        swap(c, d);
        assertEquals(-111 + 500 + 1500, data.getCurScore());
        assertEquals("Bonus!", ShadowToast.getTextOfLatestToast());
        assertTrue(data.gameOver());
    }

    @Test
    public void negativeScoreShowsInRed() {
        // the second screen's 20 px digits are the art's own size, so the art is not scaled
        for (String qualifiers : new String[] {"", "w200dp-h400dp-mdpi"}) {
            if (!qualifiers.isEmpty()) {
                RuntimeEnvironment.setQualifiers(qualifiers);
                // Builds a new activity under the new qualifiers and re-reads its data and view.
                launch();
            }
            twoPairsWrong();
            assertEquals(Color.BLACK, scorePixel());
            swap(a, c);
            assertEquals(-111, data.getCurScore());
            assertEquals(Color.RED, scorePixel());
        }
    }

    @Test
    public void soundsAndMusicFollowTheGame() {
        for (String effect : EFFECTS) {
            // Effects are prepared at start and are not played until they are used.
            assertEquals(effect, State.PREPARED, state(effect));
        }
        assertTrue(data.curSong >= 10 && data.curSong <= 71);
        twoPairsWrong();
        assertEquals(State.STARTED, state("s" + data.curSong));

        // Losing window focus pauses the music, and regaining it resumes the same track.
        controller.windowFocusChanged(false);
        assertEquals(State.PAUSED, state("s" + data.curSong));
        controller.windowFocusChanged(true);
        assertEquals(State.STARTED, state("s" + data.curSong));

        solveByTouch();
        assertEquals(State.STARTED, state("first_selected"));
        assertEquals(State.STARTED, state("bad_swap"));
        assertEquals(State.STARTED, state("good_swap"));
        assertEquals(State.STARTED, state("great_swap"));
        assertEquals(State.STARTED, state("game_over"));
        assertEquals(State.STOPPED, state("s" + data.curSong));
    }

    @Test
    public void loadGridServesEachSizeAndDifficulty() {
        int[] sizes = {CrosswordScramblerGameData.MEDIUM_GRID, CrosswordScramblerGameData.LARGE_GRID};
        // Indexed by mode - 1, one entry per difficulty from easy to extreme; a bigger divisor
        // allows fewer misplaced cells.
        int[] divisors = {4, 2, 1, 1};
        for (int size : sizes) {
            for (int mode = CrosswordScramblerGameData.DIFFICULTY_EASY; mode <= CrosswordScramblerGameData.DIFFICULTY_EXTREME; mode++) {
                data.gridSize = size;
                data.difficultyMode = mode;
                assertTrue(data.loadGrid(controller.get()));
                assertEquals(sorted(data.gameGrid, size), sorted(data.workGrid, size));
                int misplaced = misplaced(data);
                // At most twice size * size / divisor cells; for example, a 9 x 9 grid with a
                // divisor of 1 allows 2 * 81 = 162.
                assertTrue(misplaced > 0 && misplaced <= 2 * (size * size / divisors[mode - 1]));
                boolean blackMoved = false;
                for (int r = 0; r < size; r++) {
                    for (int col = 0; col < size; col++) {
                        blackMoved |= (data.gameGrid[r][col] == '!') != (data.workGrid[r][col] == '!');
                    }
                }
                assertEquals("black squares move only on extreme", mode == CrosswordScramblerGameData.DIFFICULTY_EXTREME, blackMoved);
            }
            // The first cell of the row just past a smaller grid must be blank.
            if (size < CrosswordScramblerGameData.MAX_GRID) {
                assertEquals(' ', data.gameGrid[size][0]);
            }
        }
        data.gridSize = 10;
        assertFalse(data.loadGrid(controller.get()));
    }

    @Test
    public void finishingAPuzzleEndsTheGame() {
        twoPairsWrong();
        solveByTouch();
        frame();
        assertTrue(data.gameOver());
        // The score from the solveByTouch trace, also stored as the best high score.
        assertEquals(1889, data.getCurScore());
        assertEquals(1889, data.highScores[0]);
        int textPixels = 0;
        // Counts the pixels of the top-score text colour in the upper half of the screen.
        for (int y = 0; y < view.getHeight() / 2; y++) {
            for (int x = 0; x < view.getWidth(); x++) {
                textPixels += screen.getPixel(x, y) == 0xFF444444 ? 1 : 0;
            }
        }
        assertTrue("the top score text shows", textPixels > 0);
        // Submitting a score writes it to the log under this tag.
        assertTrue(ShadowLog.getLogsForTag("LeaderboardsClient").get(0).msg.contains("1889"));
    }

    @Test
    public void continueStartsTheNextPuzzle() {
        twoPairsWrong();
        solveByTouch();
        frame();
        CrosswordScramblerGameView finished = view;
        List<ShadowMediaPlayer> finishedPlayers = new ArrayList<>(players);
        // 1080 * 3 / 4 / 4 = 202 px; the tap lands that far above the grid's top edge.
        int continueHeight = view.getWidth() * 3 / 4 / 4;
        tap(view.getWidth() / 2f, view.getHeight() - blockSize() * data.gridSize - 20 - continueHeight);
        // The count goes up on the tap itself, before the fade-out ends.
        assertEquals(1, data.gamesCompleted);
        // Running the main looper for a second lets the fade finish and its end action build the
        // next game's view; showing then reads the new view.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        showing();
        assertNotSame(finished, view);
        for (ShadowMediaPlayer p : finishedPlayers) {
            assertEquals("the finished game's players are released", State.END, p.getState());
        }
        assertFalse(data.gameOver());
        assertEquals(1, data.previewing);
        assertEquals(1, data.gamesCompleted);
    }

    @Test
    public void aGameIsKeptAcrossPauseAndRecreation() {
        twoPairsWrong();
        // One bad swap (-111) and a selected block: both must survive each restore.
        swap(a, c);
        tap(b);
        CrosswordScramblerGameData before = data;

        // paused, then started again: read back from the private file
        controller.pause().stop().destroy();
        launch();
        assertSameGame(before, data);

        // re-created: from the saved instance state, parcelled as the system does
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel and reading it back sends the game data through its
        // Parcelable code, instead of handing over the same object.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        // With the file gone, only the bundle can bring the game back.
        controller.get().deleteFile(PlayCrosswordScramblerGame.SAVE_FILE_NAME);
        controller = Robolectric.buildActivity(PlayCrosswordScramblerGame.class).setup(restored);
        showing();
        assertSameGame(before, data);
    }

    private static void assertSameGame(CrosswordScramblerGameData expected, CrosswordScramblerGameData actual) {
        assertNotSame(expected, actual);
        assertArrayEquals(expected.gameGrid, actual.gameGrid);
        assertArrayEquals(expected.workGrid, actual.workGrid);
        assertEquals(-111, actual.getCurScore());
        assertEquals(expected.selectedRow, actual.selectedRow);
        assertEquals(expected.selectedCol, actual.selectedCol);
    }
}
