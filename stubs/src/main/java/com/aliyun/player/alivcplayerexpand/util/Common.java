// Replacement for Aliyun's demo Common (not served): it copies an assets folder into a folder, then
// reports to the callback set after it. A missing or empty assets folder is a failure.
package com.aliyun.player.alivcplayerexpand.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Common {
    private final Context mContext;
    private String mError;

    private Common(Context context) {
        mContext = context;
    }

    public static Common getInstance(Context context) {
        return new Common(context);
    }

    public Common copyAssetsToSD(String srcPath, String sdPath) {
        try {
            String[] names = mContext.getAssets().list(srcPath);
            if (names.length == 0) {
                throw new IOException("no assets in " + srcPath);
            }
            new File(sdPath).mkdirs();
            for (String name : names) {
                try (InputStream in = mContext.getAssets().open(srcPath + "/" + name);
                     OutputStream out = new FileOutputStream(new File(sdPath, name))) {
                    in.transferTo(out);
                }
            }
        } catch (IOException e) {
            mError = e.getMessage();
        }
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        if (mError == null) {
            callback.onSuccess();
        } else {
            callback.onFailed(mError);
        }
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
