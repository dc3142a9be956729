// Replacement for Aliyun's demo FileUtils (not served).
package com.aliyun.svideo.common.utils;

import android.content.Context;

public class FileUtils {
    /** The app's own storage folder. */
    public static String getDir(Context context) {
        return context.getFilesDir().getPath();
    }
}
