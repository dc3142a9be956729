// Stand-in for Aliyun's DownloaderConfig (player SDK, not served): the download timeouts.
package com.aliyun.downloader;

public class DownloaderConfig {
    public int mConnectTimeoutS;
    public int mNetworkTimeoutMs;
}
