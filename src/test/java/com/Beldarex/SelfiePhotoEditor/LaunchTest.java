/*
 * Checks that the manifest's launcher entry for this package resolves to FirstActivity, and that
 * once it is set up, AppContextHolder.context is non-null and the six home buttons are visible.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launcherActivityStartsWithItsButtons() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, and the assert below requires that match to be
        // FirstActivity.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(FirstActivity.class.getName(), launcher);

        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNotNull(AppContextHolder.context);
        for (int id : new int[]{R.id.iv_gallary, R.id.iv_camara, R.id.iv_mycreation,
                R.id.iv_first_rateus, R.id.iv_first_more, R.id.iv_first_share}) {
            View button = activity.findViewById(id);
            // Each id must exist, or getVisibility throws, and it must be visible.
            assertEquals(View.VISIBLE, button.getVisibility());
        }
    }
}
