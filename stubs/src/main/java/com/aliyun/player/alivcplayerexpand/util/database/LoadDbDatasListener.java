// Replacement for Aliyun's demo LoadDbDatasListener (not served).
package com.aliyun.player.alivcplayerexpand.util.database;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.List;

public interface LoadDbDatasListener {
    void onLoadSuccess(List<AliyunDownloadMediaInfo> mediaInfoList);
}
