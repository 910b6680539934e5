/*
 * Boots the app as a user would. It starts the server through Jobs.start, opens LaunchActivity,
 * and lets 1.5 simulated seconds pass so the launch screen starts its next screen, whichever that
 * is. It prints that screen's class and visible texts and saves a PNG of its decor view;
 * GraphicsMode NATIVE lets the draw produce real pixels.
 */
package gartanix.club.geton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import gartanix.club.geton.layout.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/** The start command (README): the app in its host, against the stand-in server. Run with -Dtest=StartApp. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Jobs.start();
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent intent = shadowOf(launch).getNextStartedActivity();
        // The class is read from the intent because the launch screen chooses where to go.
        Activity opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Opened: " + opened.getClass().getName());
        System.out.println("Texts: " + Jobs.texts(opened.getWindow().getDecorView()));
        View v = opened.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative to the working directory; try-with-resources closes the file even
        // if compressing fails.
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
