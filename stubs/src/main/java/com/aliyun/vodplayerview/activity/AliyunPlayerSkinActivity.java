// Plain stand-in for Aliyun's demo player skin screen (not served), opened with a URL.
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.content.Intent;

public class AliyunPlayerSkinActivity extends Activity {
    public static final String EXTRA_URL = "url";

    public static void startAliyunPlayerSkinActivityWithLocalVideo(Activity context, String url) {
        context.startActivity(new Intent(context, AliyunPlayerSkinActivity.class).putExtra(EXTRA_URL, url));
    }
}
