package com.Beldarex.SelfiePhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the main looper, a view's picture, and a wait for Picasso's picture. */
final class Screens {
    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Leaves the view's picture in target/shots/NAME.png. */
    static void shot(View v, String name) throws Exception {
        new File("target/shots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/shots/" + name + ".png")) {
            draw(v).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static int centre(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The centre of the picture Picasso puts in the view, once its answer has come. */
    static int loadedCentre(ImageView view) throws Exception {
        // Picasso's dispatcher batches its answer 200 ms later on the clock: let the clock run.
        for (int i = 0; i < 1000 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return centre(view);
    }
}
