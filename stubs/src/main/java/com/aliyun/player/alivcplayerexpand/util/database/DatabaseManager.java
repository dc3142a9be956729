// Replacement for Aliyun's demo DatabaseManager (not served): keeps the downloads in SQLite.
package com.aliyun.player.alivcplayerexpand.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    private SQLiteDatabase mDatabase;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void createDataBase(Context context) {
        mDatabase = context.openOrCreateDatabase("download.db", Context.MODE_PRIVATE, null);
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS download (vid TEXT PRIMARY KEY, size INTEGER,"
                + " progress INTEGER, status TEXT, path TEXT)");
    }

    public void save(AliyunDownloadMediaInfo info) {
        mDatabase.execSQL("INSERT OR REPLACE INTO download VALUES (?, ?, ?, ?, ?)", new Object[]{
                info.getVid(), info.getSize(), info.getProgress(), info.getStatus().name(), info.getSavePath()});
    }

    public void delete(AliyunDownloadMediaInfo info) {
        mDatabase.delete("download", "vid = ?", new String[]{info.getVid()});
    }

    public List<AliyunDownloadMediaInfo> selectAll() {
        List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
        try (Cursor cursor = mDatabase.rawQuery("SELECT vid, size, progress, status, path FROM download", null)) {
            while (cursor.moveToNext()) {
                infos.add(new AliyunDownloadMediaInfo(cursor.getString(0), cursor.getLong(1), cursor.getInt(2),
                        AliyunDownloadMediaInfo.Status.valueOf(cursor.getString(3)), cursor.getString(4)));
            }
        }
        return infos;
    }
}
