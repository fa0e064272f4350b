/*
 * Starts the app's launcher screen in Robolectric the way Android would, lets its delayed hand-off
 * run, and builds the activity it asked to start. It saves a PNG of both screens under
 * target/screens. With native graphics mode, drawing the decor view produces real pixels.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in its host, Robolectric. It creates ActivityLauncher as Android would,
 * lets the 2 s splash pass, starts the screen that the splash opens, prints which activity is on
 * top and saves a PNG of each screen in target/screens. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity top = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        save(top, "1-splash");
        // Two seconds of main-looper time let the splash's delayed start of the next screen fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(top).getNextStartedActivity();
        // The next activity is built from the class named in the started intent, and the intent is
        // passed along so its extras reach it.
        top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("On top: " + top.getClass().getName());
        save(top, "2-" + top.getClass().getSimpleName());
    }

    static void save(Activity activity, String name) throws Exception {
        // Idling first runs pending layout and posted work, so the decor view has its size before
        // it is measured and drawn.
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
