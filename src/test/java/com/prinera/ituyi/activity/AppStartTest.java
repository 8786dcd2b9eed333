/*
 * A single test checks the launcher splash timing and the home screen it opens. After about 1 s
 * the splash is still open and has started nothing; at 1.6 s it has finished and sent an intent
 * for HomeActivity. show() captures each screen: it idles, writes a PNG under target/screens, and
 * prints every text in the window.
 */
package com.prinera.ituyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import support.App;

/**
 * The start: the launcher's splash counts 1.5 s down, then opens app/home. Run alone it is also
 * the README's start command: it writes target/screens/*.png and prints the texts of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashCountsDownThenOpensHome() throws Exception {
        App.backend();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);

        App.idleFor(1000);
        assertFalse(splash.isFinishing());
        // 1000 ms is short of the 1.5 s countdown, so no screen has been started yet.
        assertNull(App.nextIntent());

        // 600 ms more brings the total to 1600 ms, just past the 1.5 s mark.
        App.idleFor(600);
        assertTrue(splash.isFinishing());
        Intent home = App.nextIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is built from the splash's own intent, so it gets whatever extras the splash put
        // in.
        show("home", Robolectric.buildActivity(HomeActivity.class, home).setup().get());
    }

    private static void show(String name, android.app.Activity activity) throws Exception {
        App.idle();
        // The directory is relative to the working directory, and mkdirs' result is ignored when
        // it already exists.
        new File("target/screens").mkdirs();
        App.screenshot(activity, "target/screens/" + name + ".png");
        System.out.println("[" + name + "] " + activity.getClass().getName() + ": "
                + App.texts(activity.getWindow().getDecorView()));
    }
}
