/*
 * Draws and runs one crossword scrambling board: a row of digit bitmaps for the score at the top,
 * a square letter grid at the bottom, and overlays for preview and game over. onTouchEvent records
 * up to two picked cells in the shared game data and invalidates. The next onDraw swaps them,
 * scores the swap, plays a sound and, when the game ends, records the high score and asks the game
 * engine to submit it. onDraw relies on the block sizes and scaled bitmaps that onSizeChanged
 * computes. Static sound players are created by the three argument constructor, and window focus
 * changes pause or restart the looping background music.
 */
package com.quarilix.crosswordscrambler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CrosswordScramblerGameView extends View {

    public static final int NEGSCORE_COLOR = 0xFFFF0033;
    /**
     * The exact pixel color in the digit art that loadScoreBlocks replaces with red to build the
     * negative score digits.
     */
    public static final int POSSCORE_COLOR = Color.BLACK;
    /**
     * The players are static, so each new view created by the three argument constructor releases
     * and replaces those of an earlier one.
     */
    private static MediaPlayer sound_first_selected;
    private static MediaPlayer sound_good_swap;
    private static MediaPlayer sound_great_swap;
    private static MediaPlayer sound_bad_swap;
    private static MediaPlayer sound_game_over;
    public static MediaPlayer sound_theme_music;
    /**
     * Shared paint set to alpha 128, so the continue and preview banners are drawn half
     * transparent.
     */
    final Paint imageAlphaPaint = new Paint();
    private PlayCrosswordScramblerGame game; // game engine

    /**
     * Holds the state that touch handling writes and drawing reads: the selections, both grids,
     * the score and the preview and sound flags.
     */
    private CrosswordScramblerGameData gameData; // CrosswordScramblerGame state
    private Context context;
    private Paint textPaint; // Paint object used to draw text on Canvas
    private int screenWidth;  // width of the screen
    private int screenHeight; // height of the screen
    /**
     * Pixel position of the grid's top left corner; it and the block size are set in
     * onSizeChanged.
     */
    private int gridStartX;
    private int gridStartY;
    private int blockSize;
    /**
     * Side of each square digit bitmap, one tenth of the view width, set inside loadScoreBlocks.
     */
    private int scoreBlockSize;
    private int scoreStartX;
    private int scoreStartY;
    /**
     * Cell under the finger at ACTION_DOWN, or -1 when there is none or that cell already holds
     * its target letter. ACTION_UP acts only if the finger lifts on this same cell.
     */
    private int touchedRow = -1;
    private int touchedCol = -1;
    /**
     * Digit bitmaps in order 0 to 9, so get(digit) returns the image for that digit. The negative
     * list holds red copies in the same order.
     */
    private List<CrosswordScramblerBlock> crosswordScramblerScoreBlocks = new ArrayList<CrosswordScramblerBlock>();
    private List<CrosswordScramblerBlock> negCrosswordScramblerScoreBlocks = new ArrayList<CrosswordScramblerBlock>();
    /**
     * Reused by onDraw to rebuild the score string without its minus sign.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Any value other than 1 or 2 draws no rank line on the game over screen and moves the icon
     * up.
     */
    private int scoreRank = 0; // 1 = top score, 2 = top 10
    /**
     * Stroke width of the outer grid outline: a tenth of a ninth of the width, e.g. 1080 px gives
     * 120 and then 12.
     */
    private int smallGridBlockTenth = 0;
    private int previewColor =  0xFFEEEEEE;
    private Bitmap previewingBitmap;
    private Bitmap iconBitmap = null;
    private Bitmap continueBitmap;
    /**
     * Filled in only when onDraw draws the game over screen; until then it is empty, so touches
     * cannot hit it.
     */
    private Rect continueButtonRect = new Rect(0, 0, 0, 0);
    private LeaderboardsClient lbClient;

    /**
     * This is the constructor used for play. gameData must be assigned before initSounds, because
     * initBackgroundMusic reads and writes curSong. Music then starts unless the game is over,
     * music is off or a preview is showing.
     */
    public CrosswordScramblerGameView(Context ctext, PlayCrosswordScramblerGame pcsg, CrosswordScramblerGameData csgd) {
        super(ctext);
        context = ctext;
        game = pcsg;
        textPaint = new Paint(); // configure initial Paint settings
        textPaint.setAntiAlias(true);
        gameData = csgd;
        initSounds();
        setKeepScreenOn(true);
        startBackgroundMusic();
    }

    /**
     * Sets only the context; the engine, game data and text paint stay unset.
     */
    public CrosswordScramblerGameView(Context ctext) {
        // constructor
        super(ctext); // call super's constructor

        context = ctext;
    }

    /**
     * Plays the theme only when the game is not over, the music flag is nonzero, the player exists
     * and no preview is showing. Called at construction, when the preview ends and when focus
     * returns; start resumes a paused player where it stopped.
     */
    private void startBackgroundMusic() {
        if (!gameData.gameOver()) {
            if (gameData.playBackgroundMusic != 0 && sound_theme_music != null) {
                // no background music while previewing
                if (gameData.previewing == 0) {
                    sound_theme_music.start();
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The score as a decimal string, e.g. -120 gives "-120".
        String scoreStr = gameData.getCurScore() + "";
        if (gameData.getCurScore() < 0) {
            // drop the minus sign, negative scores are drawn in red
            sb.setLength(0);
            for (int j = 1; j < scoreStr.length(); j++) {
                sb.append(scoreStr.charAt(j));
            }
            scoreStr = sb.toString();
        }

        // Digits are laid left to right from scoreStartX, each step moving one scoreBlockSize.
        int digitX = scoreStartX;
        int top = scoreStartY;
        if (gameData.getCurScore() < 0) {
            textPaint.setColor(Color.RED);
        } else {
            textPaint.setColor(gameData.gridOutlineColor);
        }
        textPaint.setStrokeWidth(7f);
        textPaint.setStyle(Paint.Style.STROKE);
        // Frame around the five digits, 5 px wider on each side; red for a negative score.
        canvas.drawRect(digitX - 5, top - 5, digitX + 5 + scoreBlockSize * CrosswordScramblerGameData.SCORE_DIGITS, top + 5 + scoreBlockSize, textPaint);

        // leading zeros up to five digits
        for (int j = 0; j < CrosswordScramblerGameData.SCORE_DIGITS - scoreStr.length(); j++) {
            // A two character score string gets SCORE_DIGITS minus 2 zero blocks first. A string
            // longer than SCORE_DIGITS gets none, and its digits run past the frame.
            if (gameData.getCurScore() < 0) {
                canvas.drawBitmap(negCrosswordScramblerScoreBlocks.get(0).bitmap, digitX, top, null);
            } else {
                canvas.drawBitmap(crosswordScramblerScoreBlocks.get(0).bitmap, digitX, top, null);
            }
            digitX += scoreBlockSize;
        }
        for (int j = 0; j < scoreStr.length(); j++) {
            char curChar = scoreStr.charAt(j);
            // Character.digit turns '0' to '9' into 0 to 9, which indexes the block lists
            // directly.
            int digit = Character.digit(curChar, 10);

            if (gameData.getCurScore() < 0) {
                canvas.drawBitmap(negCrosswordScramblerScoreBlocks.get(digit).bitmap, digitX, top, null);
            } else {
                canvas.drawBitmap(crosswordScramblerScoreBlocks.get(digit).bitmap, digitX, top, null);
            }
            digitX += scoreBlockSize;
        }


        int sx = this.gridStartX;
        int sy = this.gridStartY;

        // draw the grid blocks
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text is 4 px smaller than a cell. The height of "W" sets baselineLift: e.g. block 100
        // and glyph height 70 give a lift of 7, so the baseline sits at sy + 93.
        textPaint.setTextSize(blockSize - 4);
        Rect bounds = new Rect();
        textPaint.getTextBounds("W", 0, 1, bounds);
        int textHeight = bounds.bottom - bounds.top;
        int baselineLift = (blockSize - textHeight) / 4;

        // draw the underlying grid shape
        if (gameData.previewing != 0) {
            textPaint.setColor(previewColor);
        } else {
            textPaint.setColor(Color.WHITE);
        }
        textPaint.setStyle(Paint.Style.FILL);
        // Background behind the whole grid, light grey while previewing and white while playing.
        canvas.drawRect(sx, sy, sx + (blockSize * gameData.gridSize), sy + (blockSize * gameData.gridSize), textPaint);

        // draw the grid outline
        textPaint.setColor(gameData.gridOutlineColor);
        textPaint.setStrokeWidth(smallGridBlockTenth);
        textPaint.setStyle(Paint.Style.STROKE);
        // The outline sits 5 px outside the grid on every side, with the stroke width computed in
        // onSizeChanged.
        canvas.drawRect(sx - 5, sy - 5, sx + 5 + (blockSize * gameData.gridSize), sy + 5 + (blockSize * gameData.gridSize), textPaint);

        // draw the outline for the blocks
        textPaint.setColor(gameData.homeColor);
        textPaint.setStrokeWidth(1f);
        // j is the row and i the column. sx moves one block per column and resets at each new row,
        // while sy moves down one block per row.
        for (int j = 0; j < gameData.gridSize; j++) {
            for (int i = 0; i < gameData.gridSize; i++) {

                // color of this grid block
                int blockColor = gameData.getWorkGridBlockColor(j, i);


                // the work grid while playing, the game grid while previewing
                if (gameData.previewing == 0) {
                    textPaint.setColor(blockColor);
                    // During play, blocked '!' cells and cells whose color differs from homeColor
                    // are filled; plain letter cells get only an outline.
                    if (gameData.workGrid[j][i] == '!' || blockColor != gameData.homeColor) {
                        // fill the rect
                        textPaint.setStyle(Paint.Style.FILL);
                    } else {
                        // do not fill the rect
                        textPaint.setStyle(Paint.Style.STROKE);
                    }
                } else {
                    // In preview the paint is still homeColor, so blocked cells are filled in that
                    // color and cell colors are ignored.
                    if (gameData.gameGrid[j][i] == '!') {
                        // fill the rect
                        textPaint.setStyle(Paint.Style.FILL);
                    } else {
                        // do not fill the rect
                        textPaint.setStyle(Paint.Style.STROKE);
                    }
                }

                canvas.drawRect(sx, sy, sx + blockSize, sy + blockSize, textPaint);
                // Every cell then gets a homeColor border, which also leaves the paint in the
                // state the next cell's fill step expects.
                textPaint.setColor(gameData.homeColor);
                textPaint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(sx, sy, sx + blockSize, sy + blockSize, textPaint);


                // draw the grid block characters
                if (gameData.previewing == 0) {
                    if (gameData.workGrid[j][i] != '!') {
                        textPaint.setStyle(Paint.Style.FILL);
                        canvas.drawText(gameData.workGrid[j][i] + "", sx + (blockSize / 2), sy + blockSize - baselineLift, textPaint);
                    }
                } else {
                    if (gameData.gameGrid[j][i] != '!') {
                        textPaint.setStyle(Paint.Style.FILL);
                        canvas.drawText(gameData.gameGrid[j][i] + "", sx + (blockSize / 2), sy + blockSize - baselineLift, textPaint);
                    }
                }

                sx += this.blockSize;

            }
            sx = this.gridStartX;
            sy += this.blockSize;

        }

        // The swap runs here once onTouchEvent has set both selections. Result 1 scores
        // GOOD_POINTS, 2 scores 500 plus BONUS_POINTS and shows a toast, and anything else scores
        // BAD_POINTS.
        if (gameData.selectedRow != -1 && gameData.selectedCol != -1 && gameData.selectedRow2 != -1 && gameData.selectedCol2 != -1) {
            // swap the selected grid blocks
            int soundEffect = gameData.swapWorkGridBlockCharacters(gameData.selectedRow, gameData.selectedCol, gameData.selectedRow2, gameData.selectedCol2);
            if (soundEffect == 1) {
                gameData.addToCurScore(CrosswordScramblerGameData.GOOD_POINTS);
            } else if (soundEffect == 2) {
                gameData.addToCurScore(500);
                gameData.addToCurScore(CrosswordScramblerGameData.BONUS_POINTS);
                Toast toast = Toast.makeText(context, context.getString(R.string.bonus_string), Toast.LENGTH_SHORT);
                // The toast is lifted from the bottom edge by the grid height plus one block plus
                // the continue button height.
                toast.setGravity(Gravity.CENTER | Gravity.BOTTOM, 0, (gameData.gridSize + 1) * blockSize + continueBitmap.getHeight());
                toast.show();
            } else {
                gameData.addToCurScore(CrosswordScramblerGameData.BAD_POINTS);
            }

            // Sound effects play only when the flag is exactly 1, each player being checked for
            // null first.
            if (gameData.playSoundEffects == 1) {
                if (soundEffect == 1) {
                    // good swap
                    if (sound_good_swap != null) {
                        sound_good_swap.start();
                    }
                } else if (soundEffect == 2) {
                    // great swap
                    if (sound_great_swap != null) {
                        sound_great_swap.start();
                    }
                } else {
                    if (sound_bad_swap != null) {
                        sound_bad_swap.start();
                    }
                }
            }

            // Clearing all four selections makes the swap run once; otherwise every later redraw
            // would swap the same cells again.
            gameData.selectedRow = -1;
            gameData.selectedCol = -1;
            gameData.selectedRow2 = -1;
            gameData.selectedCol2 = -1;

            // Checked right after the swap, so only the swap that ends the game records the high
            // score, stops the music, plays the game over sound and submits a positive score.
            if (gameData.gameOver()) {
                scoreRank = gameData.addToHighScore();
                if (sound_theme_music != null) {
                    // stop the music, the game is over
                    if (gameData.playBackgroundMusic == 1) {
                        sound_theme_music.stop();
                    }
                }
                if (sound_game_over != null) {
                    // play game over sound
                    if (gameData.playSoundEffects == 1) {
                        sound_game_over.start();
                    }
                }

                if (gameData.getCurScore() > 0) {
                    // submit the high score
                    game.submitHighScore();
                }

            }
            // This pass already drew the grid before swapping, so another pass is needed to show
            // the new letters and any game over screen.
            invalidate(); // redraw

        }

        // The game over screen is drawn on every frame while the game is over, not only on the
        // frame that ended it.
        if (gameData.gameOver()) {

            String sizingText = getResources().getString(R.string.string_top_ten_score);

            // size the text to about 80% of the screen width
            sizingText = sizingText + "WW";
            float textSize = blockSize;
            Rect sizingBounds = new Rect();
            textPaint.setTextSize(textSize);
            textPaint.getTextBounds(sizingText, 0, sizingText.length(), sizingBounds);

            if (sizingBounds.width() < screenWidth * 0.8) {
                while (sizingBounds.width() < screenWidth * 0.8) {
                    textSize = textSize + 1f;
                    textPaint.setTextSize(textSize);
                    textPaint.getTextBounds(sizingText, 0, sizingText.length(), sizingBounds);
                }
                // The growing loop stops one step past the limit, so one pixel is taken back to
                // fit under it.
                textSize = textSize - 1f;
                textPaint.setTextSize(textSize);
            } else {
                while (sizingBounds.width() > screenWidth * 0.8) {
                    textSize = textSize - 1f;
                    textPaint.setTextSize(textSize);
                    textPaint.getTextBounds(sizingText, 0, sizingText.length(), sizingBounds);
                }
            }

            // adjust the settings of the Paint object
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(0xFF444444);
            textPaint.setStyle(Paint.Style.FILL);

            // The rank line's baseline sits one text size below the bottom of the score digits.
            int scoreY = (int) textPaint.getTextSize() + scoreStartY + scoreBlockSize;
            int iconY = scoreY + (int) (textPaint.getTextSize() / 3.d); //spacer
            if (scoreRank == 1) {
                canvas.drawText(getResources().getString(R.string.string_top_score), screenWidth / 2, scoreY, textPaint); // draw text string
            } else if (scoreRank == 2) {
                canvas.drawText(getResources().getString(R.string.string_top_ten_score), screenWidth / 2, scoreY, textPaint); // draw text string
            } else {
                // With no rank line, the icon moves up by one text size into the free space.
                iconY -= (int)textPaint.getTextSize();
            }
            // The continue button is centered and its top sits 1.5 button heights above the grid.
            // Its bounds are saved for onTouchEvent.
            int continueY = gridStartY - (int) (continueBitmap.getHeight() * 1.5); //spacer above the grid
            int continueX = (screenWidth - continueBitmap.getWidth()) / 2;
            imageAlphaPaint.setAlpha(128);
            continueButtonRect.top = continueY;
            continueButtonRect.bottom = continueY + continueBitmap.getHeight();
            continueButtonRect.left = continueX;
            continueButtonRect.right = continueX + continueBitmap.getWidth();
            canvas.drawBitmap(continueBitmap, continueX, continueY, imageAlphaPaint);
            // The icon fills the space from iconY down to an eighth of a button height above the
            // continue button.
            int maxImageHeight = continueY - (continueBitmap.getHeight() / 8);
            if (scaleIconBitmap(iconY, maxImageHeight)) {
                int iconX = (screenWidth - iconBitmap.getWidth()) / 2;
                canvas.drawBitmap(iconBitmap, iconX, iconY, null);
            }
        }

        // The preview banner uses the same placement as the continue button but is never hit
        // tested.
        if (gameData.previewing != 0) {
            int continueY = gridStartY;
            continueY -= (int) (previewingBitmap.getHeight() * 1.5); //spacer above the grid
            int continueX = (screenWidth - previewingBitmap.getWidth()) / 2;
            imageAlphaPaint.setAlpha(128);
            canvas.drawBitmap(previewingBitmap, continueX, continueY, imageAlphaPaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        boolean drawGrid = false;
        // get the event type
        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();

        // Once the game is over, only a lift inside the continue button counts. gamesCompleted
        // moves away from zero in the direction of its sign, e.g. 3 becomes 4, -3 becomes -4 and 0
        // becomes 1.
        if (gameData.gameOver()) {
            // if the game is over, lifting a touch on the continue button starts the animation
            if (action == MotionEvent.ACTION_UP && continueButtonRect.contains(x, y)) {
                game.startGameOverAnimation();
                if (gameData.gamesCompleted >= 0) {
                    gameData.gamesCompleted++;
                } else {
                    gameData.gamesCompleted--;
                }
            }
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // While previewing, a touch down picks no cell.
                if (gameData.previewing != 1) {
                    touchedRow = getRowAtY(y);
                    if (touchedRow != -1) {
                        touchedCol = getColAtX(x);
                        if (touchedCol != -1) {
                            // blocks already in place cannot be selected
                            if (gameData.gameGrid[touchedRow][touchedCol] == gameData.workGrid[touchedRow][touchedCol]) {
                                touchedRow = -1;
                                touchedCol = -1;
                            }
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // if previewing while the user touches anywhere on the screen it will stop
                if (gameData.previewing == 1) {
                    gameData.previewing = 0;
                    startBackgroundMusic();
                    drawGrid = true;
                    break;
                }

                // Check to see if they pressed down on a grid block and are now letting up on it
                if (touchedRow != -1 && touchedCol != -1) {

                    // Check that they are still touching the same spot
                    int curRow = getRowAtY(y);
                    int curCol;
                    if (curRow == touchedRow) {
                        curCol = getColAtX(x);
                        if (curCol == touchedCol) {

                            // Check to see if they have already selected this one
                            if (touchedRow == gameData.selectedRow && touchedCol == gameData.selectedCol) {
                                // Select now became unselected
                                gameData.selectedRow = -1;
                                gameData.selectedCol = -1;
                                // re-selected old spot, turn off tile, redraw.
                                if (gameData.playSoundEffects == 1) {
                                    if (sound_first_selected != null) {
                                        sound_first_selected.start();
                                    }
                                }
                            } else {
                                // they have not selected any grid block yet for a swap or this is a new selection
                                if (gameData.selectedRow == -1 && gameData.selectedCol == -1) {
                                    // save this in the first location for a swap
                                    gameData.selectedRow = touchedRow;
                                    gameData.selectedCol = touchedCol;
                                    if (gameData.playSoundEffects == 1) {
                                        if (sound_first_selected != null) {
                                            sound_first_selected.start();
                                        }
                                    }
                                } else {
                                    // save this spot in number two for a swap
                                    if (gameData.workGrid[gameData.selectedRow][gameData.selectedCol] == gameData.workGrid[touchedRow][touchedCol]) {
                                        // swapping identical letters changes nothing
                                        return true;
                                    } else {
                                        // With both cells set, the next onDraw performs the swap.
                                        gameData.selectedRow2 = touchedRow;
                                        gameData.selectedCol2 = touchedCol;
                                    }
                                }
                            }
                            drawGrid = true;
                        }
                    }
                    touchedRow = -1;
                    touchedCol = -1;
                }
                break;

        }

        if (drawGrid) {
            invalidate(); // redraw the screen
        }

        return true;
    }

    /**
     * Scans columns left to right. Edges are inclusive, so a shared border pixel goes to the left
     * column: with gridStartX 50 and block 100, x 150 is column 0 and x 151 is column 1. Returns
     * -1 outside the grid.
     */
    int getColAtX(int x) {


        int retCol = -1;
        int csx = gridStartX;

        int cc;
        for (cc = 0; cc < gameData.gridSize; cc++) {
            if (x >= csx && x <= csx + blockSize) {
                retCol = cc;  //this is the touchedCol
                break;
            }
            csx += blockSize;
        }

        return retCol;
    }

    /**
     * Works like getColAtX but top to bottom, so a shared border pixel goes to the upper row.
     */
    int getRowAtY(int y) {

        // figure out what block they pressed down on
        int csy = this.gridStartY;
        int retRow = -1;
        int cr;
        for (cr = 0; cr < gameData.gridSize; cr++) {
            if (y >= csy && y <= csy + blockSize) {
                retRow = cr;
                break;
            }
            csy += blockSize;
        }

        return retRow;
    }

    /**
     * Example with width 1080 and gridSize 8: blockSize is 1080/9 = 120, the grid is 960 px wide,
     * gridStartX is 60 and gridStartY is h minus 980.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        screenWidth = w;  // store the width
        screenHeight = h; // store the height

        blockSize = this.screenWidth / (gameData.gridSize + 1);
        gridStartX = (this.screenWidth - (blockSize * gameData.gridSize)) / 2;
        gridStartY = this.screenHeight - (blockSize * (gameData.gridSize)) - 20;

        // loadScoreBlocks sets scoreBlockSize, so it must run before scoreStartX and scoreStartY
        // are computed.
        loadScoreBlocks();
        loadContinueButton();
        loadPreviewingButton();
        scoreStartX = (screenWidth - (scoreBlockSize * CrosswordScramblerGameData.SCORE_DIGITS)) / 2;
        scoreStartY = (scoreBlockSize / 5);


        // Uses a fixed divisor of 9 whatever the grid size.
        smallGridBlockTenth = (this.screenWidth / 9) / 10;
    }

    /**
     * Decodes big_icon on every call and scales it to a square whose side is the smaller of the
     * gap and the screen width, e.g. top 300 and bottom 700 on a 1080 px screen give 400x400. A
     * gap of zero or less returns false, and no icon is drawn.
     */
    private boolean scaleIconBitmap(int top, int bottom) {

        int resourceId = getResources().getIdentifier("big_icon", "drawable", context.getPackageName());
        Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

        int height = bottom - top;
        int width = this.screenWidth;
        if (height > width) height = width;
        if (height <= 0) {
            myBitmap.recycle();
            return false;
        }


        iconBitmap = Bitmap.createScaledBitmap(myBitmap, height, height, false);
        // createScaledBitmap can return the source itself when the size already matches, so the
        // source is recycled only when a new bitmap came back.
        if (iconBitmap != myBitmap) myBitmap.recycle();
        if (iconBitmap != null) {
            return true;
        }
        return false;
    }

    /**
     * Clears both lists first, so a new size reloads them rather than appending. Loads the
     * resources black_0 to black_9 and scales each to a scoreBlockSize square.
     */
    private void loadScoreBlocks() {

        crosswordScramblerScoreBlocks.clear();
        negCrosswordScramblerScoreBlocks.clear();
        for (char i = '0'; i <= '9'; i++) {

            int resourceId = getResources().getIdentifier("black_" + i, "drawable", context.getPackageName());
            Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            scoreBlockSize = this.screenWidth / 10;
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, scoreBlockSize, scoreBlockSize, false);
            // Art already at the digit size comes back as the same bitmap, which stays in use.
            if (scaledBitmap != myBitmap) myBitmap.recycle();

            // create a special block object
            CrosswordScramblerBlock block = new CrosswordScramblerBlock(i, scaledBitmap);

            // store this block object in the collection
            crosswordScramblerScoreBlocks.add(block);

            // red copy for negative scores
            Bitmap redBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            swapBitmapPixelColors(POSSCORE_COLOR, Color.RED, redBitmap);
            CrosswordScramblerBlock redBlock = new CrosswordScramblerBlock(i, redBitmap);
            negCrosswordScramblerScoreBlocks.add(redBlock);

        }
    }

    /**
     * Scales to 75% of the width, keeping the aspect ratio: width 1080 gives 810, so a 400x100
     * image scales by 2.025 to 810x202.
     */
    private void loadContinueButton() {

        int resourceId = getResources().getIdentifier("continue_button", "drawable", context.getPackageName());
        Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

        // scale to 75% of the screen width, keeping the aspect ratio
        double scale = 0.75d;
        int newWidth = (int) (this.screenWidth * scale);
        double mWidthF = newWidth;
        double mHeightF = myBitmap.getWidth();
        scale = mWidthF / mHeightF;

        mHeightF = myBitmap.getHeight();
        int newHeight = (int) (mHeightF * scale);
        continueBitmap = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false);
        if (continueBitmap != myBitmap) myBitmap.recycle();
    }

    /**
     * Works the same way as loadContinueButton, for the preview banner.
     */
    private void loadPreviewingButton() {

        int resourceId = getResources().getIdentifier("previewing_button", "drawable", context.getPackageName());
        Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);

        // scale to 75% of the screen width, keeping the aspect ratio
        double scale = 0.75d;
        int newWidth = (int) (this.screenWidth * scale);
        double mWidthF = newWidth;
        double mHeightF = myBitmap.getWidth();
        scale = mWidthF / mHeightF;

        mHeightF = myBitmap.getHeight();
        int newHeight = (int) (mHeightF * scale);
        previewingBitmap = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false);
        if (previewingBitmap != myBitmap) myBitmap.recycle();
    }

    /**
     * Releases any players left by an earlier view, then creates the five non-looping effect
     * players from raw resources. MediaPlayer.create returns null on failure, which is why every
     * use checks for null.
     */
    private void initSounds() {

        for (MediaPlayer old : new MediaPlayer[] {sound_first_selected, sound_good_swap, sound_great_swap, sound_bad_swap, sound_game_over, sound_theme_music}) {
            if (old != null) old.release();
        }

        int resourceId = getResources().getIdentifier("first_selected", "raw", context.getPackageName());
        sound_first_selected = MediaPlayer.create(context, resourceId);
        if (sound_first_selected != null) sound_first_selected.setLooping(false);

        resourceId = getResources().getIdentifier("good_swap", "raw", context.getPackageName());
        sound_good_swap = MediaPlayer.create(context, resourceId);
        if (sound_good_swap != null) sound_good_swap.setLooping(false);

        resourceId = getResources().getIdentifier("great_swap", "raw", context.getPackageName());
        sound_great_swap = MediaPlayer.create(context, resourceId);
        if (sound_great_swap != null) sound_great_swap.setLooping(false);

        resourceId = getResources().getIdentifier("bad_swap", "raw", context.getPackageName());
        sound_bad_swap = MediaPlayer.create(context, resourceId);
        if (sound_bad_swap != null) sound_bad_swap.setLooping(false);

        resourceId = getResources().getIdentifier("game_over", "raw", context.getPackageName());
        sound_game_over = MediaPlayer.create(context, resourceId);
        if (sound_game_over != null) sound_game_over.setLooping(false);

        initBackgroundMusic();

    }

    /**
     * A nonzero curSong is reused, so the same song stays across views. Otherwise nextInt(62) + 10
     * picks 10 to 71 and stores it, e.g. 27 loads raw resource "s27", which then loops.
     */
    private void initBackgroundMusic() {

        int firstSong = 10;
        int songCount = 62;

        int songNumber = 0;
        if (gameData.curSong != 0) {
            songNumber = gameData.curSong;
        }
        else {
            Random rand = new Random();
            songNumber = rand.nextInt(songCount) + firstSong;
            gameData.curSong = songNumber;
        }

        String songName = "s" + songNumber;
        int resourceId = getResources().getIdentifier(songName, "raw", context.getPackageName());
        sound_theme_music = MediaPlayer.create(context, resourceId);
        if (sound_theme_music != null) sound_theme_music.setLooping(true);
    }

    /**
     * Compares full ARGB values exactly and writes in place, so the bitmap must be mutable.
     */
    public static void swapBitmapPixelColors(int oldColor, int newColor, Bitmap myBitmap) {

        for (int X = 0; X < myBitmap.getWidth(); X++) {
            for (int Y = 0; Y < myBitmap.getHeight(); Y++) {
                if (myBitmap.getPixel(X, Y) == oldColor) {
                    myBitmap.setPixel(X, Y, newColor);
                }
            }
        }
    }

    /**
     * Losing focus pauses the theme only if it is playing and the music flag is 1; regaining focus
     * resumes it through startBackgroundMusic.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        if (hasWindowFocus) {
            //play the music
            startBackgroundMusic();
        } else {
            //pause the music
            if (sound_theme_music != null && gameData.playBackgroundMusic == 1) {
                if (sound_theme_music.isPlaying())
                    sound_theme_music.pause();
            }
        }

    }

}
