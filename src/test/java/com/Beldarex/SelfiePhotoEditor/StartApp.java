/*
 * Finds the launcher activity through the package manager instead of naming a class, so it starts
 * whatever the manifest marks as the launcher. It then draws that activity's whole window into a
 * bitmap and saves it as a PNG. The activity is fully set up before drawing, so the window already
 * has a laid-out size.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity on a phone-sized screen and writes what it
 * shows to target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if no activity is found, this throws and the run fails.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws if the declared class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // Setting the class name makes the launch intent explicit, naming the same component that
        // was resolved.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout done in setup, about 1080x1920 pixels for
        // this screen configuration.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + "; screen in target/start.png");
    }
}
