/*
 * Runs the app once under Robolectric with native graphics, so views really draw into the bitmap.
 * run takes the splash's hand-off from SplashActivityTest.launchSplash and opens MainActivity with
 * it. It then gives the screen 40 rounds, each with 100 ms of real sleep and 100 ms of looper
 * time, so replies fetched on background threads can reach the views. The texts are then collected
 * depth first from the decor view, and the picture is drawn from the same view.
 */
package com.my.tv.startfmmobile.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.tv.startfmmobile.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testutil.Screens;

/**
 * Not a test: the host's part for running the app on a desktop (README). It starts the splash with the
 * launcher intent, follows its hand-off to MainActivity, lets the screen fill from the backend, then
 * prints the texts on the screen and saves a picture of it as target/app-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] args) {
        // JUnitCore is used because the Robolectric runner only sets up the Android environment
        // for test methods; the exit code tells whether run passed.
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent next = SplashActivityTest.launchSplash();
        MainActivity main = Screens.open(next);
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/app-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view skips its whole subtree, and only TextViews with non-empty text are
        // printed, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
