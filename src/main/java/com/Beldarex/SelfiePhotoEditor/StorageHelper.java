/*
 * Checks the external storage state and creates empty, time-named image files in a camera folder.
 */
package com.Beldarex.SelfiePhotoEditor;

import android.os.Environment;

import java.io.File;
import java.util.Date;

public class StorageHelper {

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Returns true only when the state is exactly MEDIA_MOUNTED.
        if (state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return true;
        }
        return false;
    }

    public static File createImageFile() {
        File file = null;
        try {
            File dir;
            if (isSdCardMounted())
            {
                dir = new File(EditorState.cameraDirPath);
            } else {
                dir = new File(Environment.getRootDirectory(), "Selfie_Camera");
            }

            if (dir.exists() || dir.mkdirs()) {
                // The file name is the current time in milliseconds plus .jpg. If that file
                // already exists, createNewFile returns false and the file is still returned. A
                // folder that cannot be created, or any exception, yields null.
                File imageFile = new File(dir.getPath() + File.separator + new Date().getTime() + ".jpg");
                imageFile.createNewFile();
                file = imageFile;
            }
        } catch (Exception e) {

        }

        return file;
    }

}
