// Plain stand-in for Aliyun's PrivateService (player SDK, not served): it checks nothing.
package com.aliyun.private_service;

import android.content.Context;

public class PrivateService {
    /**
     * The body is empty, so unlike the SDK, no encryption file is read.
     */
    public static void initService(Context context, String encryptedFilePath) {
    }
}
