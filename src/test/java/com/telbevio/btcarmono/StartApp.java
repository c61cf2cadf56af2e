/*
 * Launches the app from its launcher intent under Robolectric, then keeps building the activity
 * each one starts, for as long as the next target lies in the same package. The last activity
 * reached is drawn into a bitmap and written out as a PNG.
 */
package com.telbevio.btcarmono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, as the host, launches the app the way a launcher does, follows each
 * activity that it starts, prints their names and saves a picture of the last screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID is stored before any activity exists, so activities that read it
        // during setup see this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c1f0e7a9b3d2468");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // asSubclass throws ClassCastException if the component named in the intent is not an
            // Activity.
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started: " + next.getSimpleName());
            // setup() drives the activity through create, start and resume, so anything it starts
            // on launch is queued by then.
            activity = Robolectric.buildActivity(next, intent).setup().get();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Only an explicit intent into this package continues the chain; an implicit intent or
            // one for another app ends the loop with the current activity.
            intent = started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(app.getPackageName()) ? started : null;
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        // FileOutputStream throws FileNotFoundException unless the target directory already exists
        // under the working directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getPath());
    }
}
