/*
 * Runs as one Robolectric test with native graphics, so that drawing produces real pixels. It
 * resets the server and app state, reaches the preselection screen, prints the screen's text and
 * writes a PNG of it. The bitmap takes the decor view's laid-out size, and createBitmap throws on
 * zero size, so the screen must be laid out first; the setup and settle calls in
 * startToPreselection see to that.
 */
package com.elvotia.apper_street;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in Robolectric, its host here: starts the web-service stand-in, launches the
 * manifest's launcher, and prints what the first screen shows, saving a picture of it to
 * target/start.png. Not part of the test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.webService();
        View screen = AppRun.startToPreselection().getWindow().getDecorView();
        System.out.println("--- the screen shows:\n" + AppRun.screenText(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
