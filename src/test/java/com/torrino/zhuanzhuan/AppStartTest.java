/*
 * Starts the app under Robolectric on a fixed 360x640dp xhdpi screen, checks that the launcher's
 * Application is App, then follows it to MainActivity and polls its views until the home tab shows
 * server data, drawing the screen to a PNG.
 */
package com.torrino.zhuanzhuan;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start as Android runs it: the Application from the manifest, the launcher, then the home
 * screen filled from the stand-in server. Prints the texts on screen and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void server() {
        TestSupport.startServer();
    }

    @Test
    public void startReachesHomeWithServerChannelsAndMovies() throws Exception {
        // setup() runs create through resume, so the splash screen gets to start the next
        // activity.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().getApplication() instanceof App);
        MainActivity main = TestSupport.next(MainActivity.class);
        View root = main.getWindow().getDecorView();
        TestSupport.waitUntil("channels and movies on the home tab", () -> {
            List<String> texts = TestSupport.texts(root);
            // Two channel names and a movie title must all show, so a half-loaded home tab does
            // not pass.
            return texts.contains("精选") && texts.contains("电视剧") && texts.contains("长河落日");
        });
        System.out.println("Texts on screen: " + TestSupport.texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw() render real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        // Creates the directory first, since FileOutputStream fails when it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
