/*
 * Holds one puzzle's solved letter grid and a scrambled copy that the player rearranges, along
 * with the score, a ten-entry high-score table, the selected cells and display and sound options.
 * loadGrid picks a random puzzle of the current gridSize from a raw resource, fills both grids
 * with it, and then has scrambleWorkGrid shuffle the copy with a number of swaps set by
 * difficulty. During play, swapWorkGridBlockCharacters and getWorkGridBlockColor work on the copy
 * until gameOver finds the two grids equal. The Parcel pair and the saveGameData/readGameData pair
 * each write and read the same fields in one fixed order, so a new field must go in the same
 * position in both the writer and the reader.
 */
package com.quarilix.crosswordscrambler;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;

/**
 * Contains the main game data, variables, save & restore functions and game logic
 */
public class CrosswordScramblerGameData implements Parcelable 
{
	 /**
	  * Sets the swap count in scrambleWorkGrid, and DIFFICULTY_EXTREME also lets '!' cells be
	  * chosen as the second cell of a swap.
	  */
	 public int difficultyMode = DIFFICULTY_EASY;

	 /**
	  * addToCurScore clamps the score to these bounds, so its magnitude never needs more than
	  * SCORE_DIGITS (5) digits.
	  */
	 public static final int MINIMUM_SCORE = -99999;
	 public static final int MAXIMUM_SCORE = 99999;
	 public static final int MAX_HIGH_SCORES = 10;
	 public static final int SCORE_DIGITS = 5;

	 /**
	  * Both grids are always allocated at MAX_GRID square, but only the top-left gridSize square
	  * is played, loaded and checked; reset, save and Parcel cover the full square.
	  */
	 public static final int MAX_GRID = 13;
	 public static final int SMALL_GRID = 9;
	 public static final int MEDIUM_GRID = 11;
	 public static final int LARGE_GRID = 13;
	 
	 // general settings
	 public char [][] gameGrid;
	 /**
	  * The player's copy; a cell counts as correct when it holds the same char as gameGrid at the
	  * same row and column.
	  */
	 public char [][] workGrid;
	 /**
	  * A parallel array to highScoresTime: index i of one pairs with index i of the other, and
	  * sortHighScores swaps both together so the pairing holds.
	  */
	 public long [] highScores;
	 public long [] highScoresTime;
	 public int gridSize = SMALL_GRID;
	 /**
	  * A value of -1 marks no selection, which never matches a real row, so getWorkGridBlockColor
	  * highlights nothing.
	  */
	 public int selectedRow = -1;
	 public int selectedCol = -1;
	 public int selectedRow2 = -1;
	 public int selectedCol2 = -1;
	 //
	 // options	 
	 public int askBeforeSwap = 1; // true or false
	 /**
	  * The flags are stored as 1 or 0 ints so that they go through writeInt and readInt like every
	  * other option.
	  */
	 public int playSoundEffects = 1; // true or false
	 public int awayColor = DEF_AWAY_COLOR;
	 public int nearColor = DEF_NEAR_COLOR;
	 public int homeColor = DEF_HOME_COLOR;
	 public int selectedColor = DEF_SELECTED_COLOR;
	 public int gridOutlineColor = DEF_GRID_OUTLINE_COLOR;
	 public int previewFirst = 1;
	 public int previewing = 0;
	 public int gamesCompleted = 0; // how many games completed
	 public int rateShareDialogViewed = 0; // showed already?
	 
	 // after how many games to show message:
	 public final int askForRateShareOnOrAfter = 20;
	 public int curSong = 0;
	 public int playBackgroundMusic = 1;
	 
	 /**
	  * Kept private so gameplay changes go through the clamp in addToCurScore; only save, restore
	  * and the Parcel code assign it directly.
	  */
	 private long curScore;


	 // XOR key of the grid data files
	 public static final char FILE_CODE = 'v';
	 
	 /**
	  * init must run here, because every other method indexes the grid and score arrays it
	  * allocates.
	  */
	 public CrosswordScramblerGameData ()
	 {
		 // initialize
		 init();
	 }
	 
	 /**
	  * Compares only the active gridSize square and returns false at the first cell that differs.
	  */
	 public boolean gameOver ()
	 {
		 for (int i=0;i<gridSize;i++)
		 {
			 for (int j=0;j<gridSize;j++)
			 {
				 if (gameGrid[i][j] != workGrid[i][j] )
				 {
					 return false;
				 }
			 }
		 }
		 return true;
	 }
	 
	 /**
	  * Allocates the arrays at their fixed maximum sizes and then clears the grids through reset,
	  * so the arrays are never null afterwards.
	  */
	 private void init()
	 {
		 gameGrid = new char[MAX_GRID][MAX_GRID];
		 workGrid = new char[MAX_GRID][MAX_GRID];
		 
		 highScores = new long[MAX_HIGH_SCORES];
		 highScoresTime = new long[MAX_HIGH_SCORES];
		 // init high scores
		 for (int i=0;i<MAX_HIGH_SCORES;i++)
		 {
			 highScores[i]=0;
		 }
		 reset();
	 }

	 /**
	  * Clears the per-game state and fills the whole MAX_GRID square with spaces; high scores,
	  * options, gridSize and difficultyMode are left as they are.
	  */
	 public void reset ()
	 {
		 curScore=0;
		 selectedRow = -1;
		 selectedCol = -1;
		 selectedRow2 = -1;
		 selectedCol2 = -1;
		 
		 for (int i=0;i<MAX_GRID;i++)
		 {
			 for (int j=0;j<MAX_GRID;j++)
			 {
				 gameGrid[i][j] = ' ';
				 workGrid[i][j] = ' ';
			 }
		 }
		 
		 curSong=0;
	 }
		 
	 
	 /**
	  * The score is adjusted, then a total of exactly zero is bumped to 1, then it is clamped. For
	  * example, 111 plus BAD_POINTS (-111) gives 0, which becomes 1, and 99900 plus 250 gives
	  * 100150, which is clamped to 99999.
	  */
	 public void addToCurScore (long i)
	 {
		 curScore += i;
		 // 0 isn't cool
		 if (curScore == 0)
		 {
			 curScore=1;
		 }
		 if (curScore > MAXIMUM_SCORE)
		 {
			 curScore = MAXIMUM_SCORE;
		 }
		 if (curScore < MINIMUM_SCORE)
		 {
			 curScore = MINIMUM_SCORE;
		 }
	 }
	 
	 public long getCurScore ()
	 {
		 return curScore;
	 }
	 
	 public static final int GOOD_POINTS = 250;
	 public static final int BONUS_POINTS = 1000; 
	 public static final int BAD_POINTS =-111; 

	 public static final int DIFFICULTY_EASY = 1;
	 public static final int DIFFICULTY_MEDIUM = 2;
	 public static final int DIFFICULTY_HARD = 3; 
	 public static final int DIFFICULTY_EXTREME = 4;
	 
	 /**
	  * reset runs first, so any failure return leaves blank grids and a score of 0. A gridSize
	  * other than the three listed sizes returns false without opening a resource.
	  */
	 public boolean loadGrid (Context c)
	 {
		 reset ();
		 
		 InputStream gameInput = null;
		 
		 
		 switch (gridSize)
		 {
		 case SMALL_GRID:
		 {
			 gameInput = c.getResources().openRawResource(R.raw.grids9);
			 if (gameInput == null) { return false; }
		 }
		 break;
		 
		 case MEDIUM_GRID:
		 {
			 gameInput = c.getResources().openRawResource(R.raw.grids11);
			 if (gameInput == null) { return false; }			 
		 }
		 break;
		 
		 case LARGE_GRID:
		 {	
			 gameInput = c.getResources().openRawResource(R.raw.grids13);
			 if (gameInput == null) { return false; }			 
		 }
		 break;

		 default:
			 return false;
		 }
			
			int max = 0;
			 
			try
			{
				// available() gives the number of bytes the stream reports as readable.
				max = gameInput.available();
			} catch (IOException  e3) { }
				
	
			// Each puzzle is gridSize*gridSize bytes, so two divisions turn bytes into a puzzle
			// count. For example, an 8100-byte 9x9 resource holds 100 puzzles, and rand falls in
			// 0..99.
			if (max != 0)
			{
				max /= gridSize;	 
				max /= gridSize;
			}
			
			Random r = new Random();
			int rand = r.nextInt(max);
	
			
			// The byte offset of the chosen puzzle; for example, puzzle 5 on an 11x11 grid starts
			// at byte 5*121 = 605.
			long skipMyData = rand * gridSize * gridSize;
			
			try 
			{
				gameInput.skip(skipMyData);
				
				int tempCharacter;
				
				for (int i=0;i<gridSize;i++)
				{
						for (int j=0;j<gridSize;j++)
						{
								 // Bytes are read in row-major order, and each one is XORed with
								 // FILE_CODE to give the stored char; both grids get the same
								 // value, so they match until the scramble.
								 tempCharacter = gameInput.read() ^ FILE_CODE;
								 gameGrid[i][j] = (char)tempCharacter;
								 workGrid[i][j] = (char)tempCharacter;
						}								
				}
				gameInput.close();
				 
				 
			} catch (IOException e) 
			{
				e.printStackTrace();
				return false;
			}
			
			// Runs only after both grids hold the puzzle, because the scramble shuffles the copy
			// in place.
			scrambleWorkGrid ();			
			
		 
		 return true;
	 }


	/**
	 * Performs a number of random swaps set by difficulty. For a 9x9 grid of 81 cells, that is 20
	 * on easy, 40 on medium (also used for any unknown mode) and 81 on hard or extreme.
	 */
	private void scrambleWorkGrid() 
	 {
		 Random r = new Random ();
		 int rand = 0;
		 int rand2 = 0;
		 int r1x = 0, r1y = 0;
		 char temp;
		 
		 int scrambles = (gridSize * gridSize);
		 
		 switch (difficultyMode)
		 {
		 	case DIFFICULTY_EASY:
			{
			 scrambles /= 4;		 	
		 	}
		 	 break;

		 	default:
		 	case DIFFICULTY_MEDIUM:
			{
			 scrambles /= 2;		 	
		 	}
		 	 break;
		 	
		 	case DIFFICULTY_HARD:
		 	case DIFFICULTY_EXTREME:
		 	{
			 	// one scramble per cell
		 	}
		 	break;
		 }
		 		 
		 for (int i=0;i<scrambles;i++)
		 {
			 rand = r.nextInt(gridSize);
			 rand2 = r.nextInt(gridSize);
			 // keep looking
			 while (workGrid[rand][rand2] == '!')
			 {
				 rand = r.nextInt(gridSize);
				 rand2 = r.nextInt(gridSize);
			 }
			 // The first cell of a swap is redrawn until it holds something other than '!', so '!'
			 // cells are never picked first.
			 r1x = rand;
			 r1y = rand2;
			 // The second cell is redrawn until it holds a different char from the first, so every
			 // swap exchanges two distinct letters. It must also not be '!', except in extreme
			 // mode.
			 rand = r.nextInt(gridSize);
			 rand2 = r.nextInt(gridSize);
			 // keepSearching
			 while ((workGrid[rand][rand2] == '!' && difficultyMode != DIFFICULTY_EXTREME) || (workGrid[rand][rand2] == workGrid[r1x][r1y]))
			 {
				 rand = r.nextInt(gridSize);
				 rand2 = r.nextInt(gridSize);
			 }
			 
			 temp = workGrid[r1x][r1y];
			 workGrid[r1x][r1y] = workGrid[rand][rand2];
			 workGrid[rand][rand2] = temp;			 
		 }
		 
	 }
	 
	
	/**
	 * The write order here must match the Parcel constructor's read order exactly, because a
	 * Parcel has no field names.
	 */
	public void writeToParcel(Parcel dest, int flags) 
	{
        for (int i=0;i<MAX_GRID;i++)
        {
	        // Each row goes out as its own char array of MAX_GRID length, and the reader fills
	        // rows of the same length; gameGrid and workGrid rows alternate.
	        dest.writeCharArray(gameGrid[i]);
	        dest.writeCharArray(workGrid[i]);
	    }
        dest.writeInt(gridSize);
        dest.writeLong(curScore);
	        
        for (int i=0;i<MAX_HIGH_SCORES;i++)
        {
	        dest.writeLong(highScores[i]);
	        dest.writeLong(highScoresTime[i]);
	    }
        
        dest.writeInt(selectedRow);
	    dest.writeInt(selectedCol);
	    dest.writeInt(selectedRow2);
	    dest.writeInt(selectedCol2);
	    dest.writeInt(askBeforeSwap);
	    dest.writeInt(difficultyMode);
	    dest.writeInt(playSoundEffects);
	    dest.writeInt(awayColor);
	    dest.writeInt(nearColor);
	    dest.writeInt(homeColor);
	    dest.writeInt(selectedColor);
	    dest.writeInt(previewFirst);
	    dest.writeInt(previewing);
	    dest.writeInt(gamesCompleted);
	    dest.writeInt(rateShareDialogViewed);
	    dest.writeInt(curSong);
	    dest.writeInt(playBackgroundMusic);
	}
	
	 /**
	  * Android uses this static CREATOR to rebuild the object, and createFromParcel delegates to
	  * the Parcel constructor.
	  */
	 public static final Parcelable.Creator<CrosswordScramblerGameData> CREATOR
     	= new Parcelable.Creator<CrosswordScramblerGameData>() {
		public CrosswordScramblerGameData createFromParcel(Parcel in) {
			return new CrosswordScramblerGameData(in);
			}
		
		public CrosswordScramblerGameData[] newArray(int size) {
			return new CrosswordScramblerGameData[size];
		}
    };
    
    /**
     * Returns 0 because the object carries no file descriptors.
     */
    public int describeContents() {
		return 0;
	}
	
	
	/**
	 * init runs first so the arrays exist to read into, and so any field whose read fails keeps a
	 * default.
	 */
	public CrosswordScramblerGameData(Parcel in) 
	{

		init ();
        for (int i=0;i<MAX_GRID;i++)
        {
	        in.readCharArray(gameGrid[i]);
	        in.readCharArray(workGrid[i]);
	    }
        gridSize = in.readInt();
        curScore = in.readLong();
        
        for (int i=0;i<MAX_HIGH_SCORES;i++)
        {
	        highScores[i] = in.readLong(); 
	        highScoresTime[i] = in.readLong();
	    }
        selectedRow = in.readInt();
        selectedCol = in.readInt();
        selectedRow2 = in.readInt();
        selectedCol2 = in.readInt();
        askBeforeSwap = in.readInt();
        difficultyMode = in.readInt();
        playSoundEffects = in.readInt();
        awayColor = in.readInt();
        nearColor = in.readInt();
        homeColor = in.readInt();
        selectedColor = in.readInt();
        // Each field from here on is read in its own try block, and the constructor's default is
        // set if that read throws.
        try 
        {
			previewFirst = in.readInt();
		} catch (Exception e) 
		{
			previewFirst = 1;
		}

        try
        {
        	previewing = in.readInt();
        } catch (Exception e)
        {
        	previewing = 0;
        }
        
        try
        {
        	gamesCompleted = in.readInt();
        } catch (Exception e)
        {
        	gamesCompleted = 0;
        }
        
        try
        {
        	rateShareDialogViewed = in.readInt();
        } catch (Exception e)
        {
        	rateShareDialogViewed = 0;
        }

        try
        {
        	curSong = in.readInt();
        } catch (Exception e)
        {
        	curSong = 0;
        }
        
        try
        {
        	playBackgroundMusic = in.readInt();
        } catch (Exception e)
        {
        	playBackgroundMusic = 1;
        }
	}



	/**
	 * openFileOutput with MODE_PRIVATE writes to the app's own storage and replaces any existing
	 * file. Any exception makes the method try to close the streams and return false.
	 */
	public boolean saveGameData (Context c, String fileName)
	{
		final FileOutputStream fos;
		ObjectOutputStream o;
		try 
		{
			 fos = c.openFileOutput(fileName,Context.MODE_PRIVATE);
			 try 
			 {
				 
				 // This method saves the complete game state to a file
				 o = new ObjectOutputStream(fos);
				 try
				 {
					// now do some writing...
					 for (int i=0;i<MAX_GRID;i++)
				     {
				 	        // Unlike the Parcel form, this writes each cell as a gameGrid char
				 	        // followed by the matching workGrid char, and readGameData must read
				 	        // them in that same interleaved order.
				 	        for (int j=0;j<MAX_GRID;j++)
				 	        {
				 	        	o.writeChar(gameGrid[i][j]);
				 	        	o.writeChar(workGrid[i][j]);
				 	        }
				     }
					 
					 o.writeInt(gridSize);
					 o.writeLong(curScore);
				     
				     for (int i=0;i<MAX_HIGH_SCORES;i++)
				     {
				 	        o.writeLong(highScores[i]);
				 	        o.writeLong(highScoresTime[i]);
				 	 }
				     
				     o.writeInt(selectedRow);
		        	 o.writeInt(selectedCol);
		        	 o.writeInt(selectedRow2);
		        	 o.writeInt(selectedCol2);
		        	 o.writeInt(askBeforeSwap);
		        	 o.writeInt(difficultyMode);
		        	 o.writeInt(playSoundEffects);
		        	 o.writeInt(awayColor);
		        	 o.writeInt(nearColor);
		        	 o.writeInt(homeColor);
		        	 o.writeInt(selectedColor);
		        	 o.writeInt(previewFirst);
		        	 o.writeInt(previewing);
		        	 o.writeInt(gamesCompleted);
		        	 o.writeInt(rateShareDialogViewed);
		        	 o.writeInt(curSong);
		        	 o.writeInt(playBackgroundMusic);
				     
		        	 o.flush();
			        }
					catch (Exception e1)
					 {
						try
						{
							o.close();
							fos.close();
						} catch (Exception e2)
						{}
					
						return false;
					 }
					
					
					o.close();
			        fos.close();
				} catch (IOException e) 
				{
					try
					{
						fos.close();
					} catch (Exception e2)
					{}
					return false;
				}
			} catch (Exception e)
			{
				return false;
			}
	
		return true;
	}
	
	/**
	 * Fields are overwritten as they are read, so a failure partway through returns false with
	 * some fields already taken from the file.
	 */
	public boolean readGameData (Context c, String fileName)
	{
		final FileInputStream fis;
		ObjectInputStream o;
		try 
		{
			 fis = c.openFileInput(fileName);
			 try 
			 {
				 
				 o = new ObjectInputStream(fis);
				 try
				 {
					// now do some reading...
					 for (int i=0;i<MAX_GRID;i++)
				     {
				 	        for (int j=0;j<MAX_GRID;j++)
				 	        {
				 	        	 gameGrid[i][j] = o.readChar();
				 	        	 workGrid[i][j] = o.readChar();
				 	        }
				     }
				     // The grids, score, high scores, selection and core options must all be
				     // present; a read failure in this block ends the load with false.
				     gridSize = o.readInt();
				     curScore = o.readLong();
				     
				     for (int i=0;i<MAX_HIGH_SCORES;i++)
				     {
				 	        highScores[i] = o.readLong();
				 	        highScoresTime[i] = o.readLong();
				 	 }
				     
				     selectedRow = o.readInt();
		        	 selectedCol = o.readInt();
		        	 selectedRow2 = o.readInt();
		        	 selectedCol2 = o.readInt();
		        	 askBeforeSwap = o.readInt();
		        	 difficultyMode = o.readInt();
		        	 playSoundEffects = o.readInt();
		        	 awayColor = o.readInt();
		        	 nearColor = o.readInt();
		        	 homeColor = o.readInt();
		        	 selectedColor = o.readInt();
		        	 
			        // A stream that ends before these later fields throws EOFException on readInt,
			        // which is caught here so the field takes its default and the load still
			        // succeeds.
			        try
			        {
			        	previewFirst = o.readInt();
			        } catch (Exception e)
			        {
			        	previewFirst = 1;
			        }
			        
			        try
			        {
			        	previewing = o.readInt();
			        } catch (Exception e)
			        {
			        	previewing = 0;
			        }
			        
			        try
			        {
			        	gamesCompleted = o.readInt();
			        } catch (Exception e)
			        {
			        	gamesCompleted = 0;
			        }
			        
			        try
			        {
			        	rateShareDialogViewed = o.readInt();
			        } catch (Exception e)
			        {
			        	rateShareDialogViewed = 0;
			        }
			        
			        try 
			        {
			        	curSong = o.readInt();
			        } catch (Exception e)
			        {
			        	curSong = 0;
			        }
			        
			        try 
			        {
			        	playBackgroundMusic = o.readInt();
			        } catch (Exception e)
			        {
			        	playBackgroundMusic = 1;
			        }
			        
			        
				 } catch (Exception e1)
				 {
					// Streams are closed on the failure path too, and any error from closing is
					// ignored so that false is still returned.
					try
					{
						o.close();
						fis.close();
					} catch (Exception e2)
					{}
					
					return false;
				 }
					
					
					o.close();
			        fis.close();
					
				} catch (IOException e) 
				{
					try
					{
						fis.close();
					} catch (Exception e2)
					{}
					return false;
				}

			} catch (Exception e)
			{
				return false;
			}
		
		return true;
		
	}

	
	/**
	 * Sorts high scores into descending order, with each time moved along with its score. Passes
	 * repeat until one pass makes no swap, and equal scores are never swapped, so they keep their
	 * relative order.
	 */
	public void sortHighScores()
	{
		// bubble sort, scores and times kept as two parallel arrays
		boolean doSortAgain = true;
		int i=0;
		long temp1, temp2;
		
		while (doSortAgain)
		{
			doSortAgain = false;
			i=0;
			while (i < MAX_HIGH_SCORES - 1)
			{
				if (highScores[i] < highScores[i+1])
				{
					// the operation
					temp1 = highScores[i];
					highScores[i] = highScores[i+1];
					highScores[i+1] = temp1;
					
					temp2 = highScoresTime[i];
					highScoresTime[i] = highScoresTime[i+1];
					highScoresTime[i+1] = temp2;
					
					doSortAgain = true;
				}
				i++;
			}
		}
	}
	
	
	public static final int DEF_AWAY_COLOR = -2130771968; 
	public static final int DEF_NEAR_COLOR = -2147418368;
	public static final int DEF_HOME_COLOR = -16777216;
	public static final int DEF_SELECTED_COLOR = -16711681;
	public static final int DEF_GRID_OUTLINE_COLOR = -16777216;
	
	/**
	 * Checks are made in priority order. A correct cell returns homeColor even while selected.
	 * Next, a selected cell returns selectedColor. Otherwise nearColor is returned if any of the
	 * eight neighbours inside the gridSize square needs this cell's letter in gameGrid and is not
	 * yet correct, and awayColor in every other case.
	 */
	public int getWorkGridBlockColor (int row, int col)
	{
		// For example, if workGrid[2][3] is 'A', gameGrid[2][4] is 'A' and workGrid[2][4] is 'B',
		// then cell 2,3 is not correct but its right neighbour wants 'A', so nearColor is
		// returned.
		if (gameGrid[row][col] == workGrid[row][col])
		{
			return homeColor;
		} 
		// selected blocks are highlighted too
		else if (row == selectedRow && col == selectedCol)
		{
			return selectedColor;
		}
		else if (row == selectedRow2 && col == selectedCol2)
		{
			return selectedColor;
		}
		// checking here
		// -1 column and 0 row
		else if (col-1 >= 0 && (gameGrid[row][col-1] == workGrid[row][col] && gameGrid[row][col-1] != workGrid[row][col-1]))
		{
			return nearColor;
		}
		// -1 col -1 row 
		else if (col-1 >= 0 && row-1 >= 0 && (gameGrid[row-1][col-1] == workGrid[row][col] && gameGrid[row-1][col-1] != workGrid[row-1][col-1]))
		{
			return nearColor;
		}
		// -1 col +1 row
		else if (col-1 >= 0 && row+1 < gridSize && (gameGrid[row+1][col-1] == workGrid[row][col] && gameGrid[row+1][col-1] != workGrid[row+1][col-1]))
		{
			return nearColor;
		}
		// +1 col 0 row
		else if (col+1 < gridSize && (gameGrid[row][col+1] == workGrid[row][col] && gameGrid[row][col+1] != workGrid[row][col+1]))
		{
			return nearColor;
		}
		// +1 col -1 row
		else if (col+1 < gridSize && row-1 >= 0 && (gameGrid[row-1][col+1] == workGrid[row][col] && gameGrid[row-1][col+1] != workGrid[row-1][col+1]))
		{
			return nearColor;
		}
		// +1 col +1 row
		else if (col+1 < gridSize && row+1 < gridSize && (gameGrid[row+1][col+1] == workGrid[row][col] && gameGrid[row+1][col+1] != workGrid[row+1][col+1]))
		{
			return nearColor;
		}
		// 0 col -1 row
		else if (row-1 >= 0 && (gameGrid[row-1][col] == workGrid[row][col] && gameGrid[row-1][col] != workGrid[row-1][col]))
		{
			return nearColor;
		}
		// 0 col +1 row
		else if (row+1 < gridSize && (gameGrid[row+1][col] == workGrid[row][col] && gameGrid[row+1][col] != workGrid[row+1][col]))
		{
			return nearColor;
		}
		// was nowhere near
		return awayColor;
	}
	
	/**
	 * Swaps the two cells in workGrid only, then counts how many of them now match gameGrid; the
	 * result is 0, 1 or 2.
	 */
	public int swapWorkGridBlockCharacters (int selected1x, int selected1y, int selected2x, int selected2y)
	{
		
		int cellsRight = 0;
		
		char temp = workGrid[selected1x][selected1y];
		workGrid[selected1x][selected1y] = workGrid[selected2x][selected2y];
		workGrid[selected2x][selected2y] = temp;
		
		// For example, if two cells each held the other's correct letter, both checks pass after
		// the swap and the method returns 2.
		if (workGrid[selected1x][selected1y] == gameGrid[selected1x][selected1y])
		{
			cellsRight++;
		}
		if (workGrid[selected2x][selected2y] == gameGrid[selected2x][selected2y])
		{
			cellsRight++;
		}
		
		return cellsRight;
	}

	
	/**
	 * Returns 0 if the score made no change to the table, 1 if it beats the previous best, and 2
	 * if it only enters the list.
	 */
	public int addToHighScore()
	{
		// do i beat any?
		boolean youWon = false;
		// mark a loser spot
		int lowerPosition = 0;
		// lowest value
		long lowest_value = highScores[0];
		long highest_value = highScores[0];
		// says i won!
		int result = 0;
		
		// One pass finds whether curScore strictly beats any entry, the first index holding the
		// lowest value, and the highest value. A score equal to the lowest entry does not qualify.
		for (int i=0;i<MAX_HIGH_SCORES;i++)
		{
			if (curScore > highScores[i])
			{
				youWon = true;
			}
			if (lowest_value > highScores[i])
			{
				lowest_value = highScores[i];
				lowerPosition = i;
			}
			if (highest_value < highScores[i])
			{
				highest_value = highScores[i];
			}
			
		}
		
		// The lowest entry is replaced and stamped with the current time in milliseconds, and the
		// table is then re-sorted so index 0 holds the best.
		if (youWon)
		{
			// the win paths. if you beat best, then 1, otherwise 2
			// replace loser
			highScores[lowerPosition] = curScore;
			highScoresTime[lowerPosition] = System.currentTimeMillis();
			// sort biggest first
			sortHighScores ();
	
			
			// This compares against the highest value found before the insert. For example, with
			// all entries at 0 and curScore at 1, entry 0 is replaced and the result is 1.
			if (curScore > highest_value)
			{
				// beat best
				result = 1;
			}
			else
			{
				// made the list
				result = 2;
			}
		}
		return result;
	}
}
