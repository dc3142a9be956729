// Replacement for Aliyun's demo GlobalPlayerConfig (not served): the storage sub-folders.
package com.aliyun.player.alivcplayerexpand.constants;

public class GlobalPlayerConfig {
    public static final String ENCRYPT_DIR_PATH = "/encrypt/";
    public static final String DOWNLOAD_DIR_PATH = "/download/";
}
