package com.Beldarex.SelfiePhotoEditor;

import android.app.Application;
import android.content.Context;

/**
 * The application class: keeps the application context for screens that load images outside an
 * activity's own context, such as ShareActivity.
 */
public class AppContextHolder extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
