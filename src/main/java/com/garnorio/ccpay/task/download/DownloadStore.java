package com.garnorio.ccpay.task.download;

import android.content.Context;

import com.garnorio.ccpay.bean.DownloadRecord;
import com.garnorio.ccpay.db.DownloadDao;

/**
 * Writes the download's record through to DownloadDao.
 */
final class DownloadStore {

    private static DownloadStore instance;

    Context mContext;

    private DownloadStore(Context context) {
        mContext = context;
    }

    /** The store of context's application (a new one when the application is another). */
    static synchronized DownloadStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.mContext != app)
            instance = new DownloadStore(app);
        return instance;
    }

    void update(DownloadRecord record) {
        DownloadDao.insertRecord(mContext, record);
    }
}
