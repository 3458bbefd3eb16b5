package com.quarilix.crosswordscrambler;

import android.graphics.Bitmap;

/**
 * The image of one character, such as a score digit.
 */
public class CrosswordScramblerBlock {

    public Bitmap bitmap;

    public CrosswordScramblerBlock(char c, Bitmap b) {
        bitmap = b;
    }
}
