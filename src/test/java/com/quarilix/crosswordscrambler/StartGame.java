package com.quarilix.crosswordscrambler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game the way a phone would, with Robolectric as the host:
 * {@code mvn -q test -Dtest=StartGame -Dtaps="540,1500 540,1650"}.
 * The taps are screen pixels (the screen is 1080 x 1920); after them the activity is paused and
 * the screen is saved to target/screen.png. The app's private files are kept in
 * target/device-files between runs, so a game goes on from one run to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

    @Test
    public void run() throws IOException {
        File deviceFiles = new File("target/device-files");
        Application app = RuntimeEnvironment.getApplication();
        copyFiles(deviceFiles, app.getFilesDir());

        ActivityController<PlayCrosswordScramblerGame> controller =
                Robolectric.buildActivity(PlayCrosswordScramblerGame.class).setup();
        View screen = controller.get().getWindow().getDecorView();
        Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shown));
        for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
            if (tap.isEmpty()) {
                continue;
            }
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0]);
            float y = Float.parseFloat(xy[1]);
            long now = SystemClock.uptimeMillis();
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.draw(new Canvas(shown));
        }
        controller.pause();
        screen.draw(new Canvas(shown));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        copyFiles(app.getFilesDir(), deviceFiles);
    }

    private static void copyFiles(File from, File to) throws IOException {
        to.mkdirs();
        File[] files = from.listFiles();
        if (files != null) {
            for (File f : files) {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
