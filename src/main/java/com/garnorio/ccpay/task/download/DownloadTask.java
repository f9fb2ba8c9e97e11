/*
 * Downloads one file over HTTP to a local path, resuming from the bytes already on disk and
 * keeping progress in a DownloadRecord. The constructor creates or reuses the stored record and
 * announces the waiting state. execute matches the record to this task's file, checks free space,
 * requests a byte range and streams into a RandomAccessFile until the stream ends or running
 * becomes false. Progress and final states are saved through DownloadStore and reported to the
 * DownloadListener, posted via mHandler when one is given or called directly otherwise. State
 * codes used: 1 downloading, 2 waiting, 3 done, 4 paused, 5 error, 6 out of space.
 */
package com.garnorio.ccpay.task.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;

import com.garnorio.ccpay.bean.DownloadRecord;
import com.garnorio.ccpay.db.DownloadDao;
import com.garnorio.ccpay.task.PriorityTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends PriorityTask {

    private String ownerId;
    private String taskName;
    private String url;
    private String referer;
    private String filePath;
    private String checksum;
    private long totalSize;

    private Context mContext;
    Handler mHandler = null;

    /**
     * Once false, execute returns at once, and an active read loop stops after its current read
     * and ends as paused.
     */
    boolean running = true;
    /**
     * Set when execute starts working.
     */
    boolean executing = false;
    /**
     * True when the constructor found a stored record and kept its progress.
     */
    boolean resumed;

    DownloadListener callback;
    /**
     * When set, a pause is reported to it before, or instead of posting, the listener's paused
     * notice.
     */
    PauseCallback pauseController;

    /**
     * @param ownerId       下载文件所属id
     * @param taskName      标题
     * @param url           下载url
     * @param referer       referer
     * @param filePath      文件存放路径
     * @param checksum      校验码
     * @param totalSize     文件大小
     */
    public DownloadTask(Context context, Handler handler, String ownerId, String taskName, String url, String referer, String filePath, String checksum, long totalSize, DownloadListener downloadListener) {

        mContext = context;
        mHandler = handler;
        this.ownerId = ownerId;
        this.taskName = taskName;
        this.totalSize = totalSize;
        this.url = url;
        this.referer = referer;
        this.filePath = filePath;
        this.checksum = checksum;
        callback = downloadListener;

        // queryRecord takes only the context, so it returns one stored record whatever this task's
        // ownerId or url are.
        DownloadRecord record = DownloadDao.queryRecord(mContext);
        if (record == null) {
            resumed = false;
            record = new DownloadRecord();
            record.ownerId = ownerId;
            record.title = taskName;
            record.referer = referer;

            record.startTime = System.currentTimeMillis() / 1000;
            record.downloadedSize = 0; //已下载长度
            // The record keeps the size as an int, so totals above 2,147,483,647 bytes do not fit.
            record.totalSize = (int) totalSize;
            record.url = url;
            record.filePath = filePath;
            record.checksum = checksum;
            record.state = 2; // 等待

            // A new record starts at zero bytes, so any leftover file at the path is deleted
            // first.
            new File(record.filePath).delete();

            // The record is inserted using DownloadStore's context rather than mContext.
            DownloadDao.insertRecord(DownloadStore.getInstance(mContext).mContext, record);
        } else {
            // The existing record keeps its stored progress and is only moved back to waiting.
            resumed = true;
            record.state = 2; // 等待
            DownloadStore.getInstance(mContext).update(record);
        }

        // Every listener notice in this class uses this pattern: posted to the handler's thread if
        // a handler exists, otherwise called on the current thread.
        if (callback != null) {
            if (mHandler != null) {
                mHandler.post(new WaitRunnable(this, record));
            } else {
                callback.onDownloadWait(record);
            }
        }
    }

    public final int getPriority() {
        return 2;
    }

    @SuppressWarnings("deprecation")
    public final boolean execute() {

        // Every path through execute returns false.
        if (!running)
            return false;

        executing = true;

        // 查询已有的下载记录
        DownloadRecord record = DownloadDao.queryRecord(mContext);
        if (record == null) {
            record = new DownloadRecord();
            record.ownerId = ownerId;
            record.title = taskName;
            record.referer = referer;

            record.startTime = System.currentTimeMillis() / 1000;
            record.downloadedSize = 0; //已下载长度
            record.totalSize = (int) totalSize;
            record.url = url;
            record.filePath = filePath;
            record.checksum = checksum;
            record.state = 2; // 等待

            new File(record.filePath).delete();
        } else if (record.state == 3) {
            // 原本就存在该下载任务且已下载完成，重新下载
            record.downloadedSize = 0; //已下载长度
            record.state = 2; // 等待

            new File(record.filePath).delete();
        }

        // A record that belongs to another file is pointed at this task's url and path and
        // restarted. Its other fields, such as ownerId and title, stay as they were.
        if (!filePath.equals(record.filePath)) {
            // 记录指向其他文件，改为下载本任务的文件
            record.url = url;
            record.filePath = filePath;
            record.downloadedSize = 0;
            record.state = 2; // 等待
        }

        int downloadedSize = 0;
        InputStream is = null;
        RandomAccessFile ras = null;

        try {
            File downloadFile = new File(record.filePath);
            if (!downloadFile.exists())
                downloadFile.createNewFile();

            // The resume offset comes from the file's real length, not the record. With totalSize
            // 1000, a 400-byte file resumes at 400, and a 1000-byte file restarts at 0.
            downloadedSize = (int) downloadFile.length();
            if (downloadedSize >= totalSize)
                downloadedSize = 0;
            record.downloadedSize = downloadedSize;

            long availableSize;
            // 判断手机剩余空间是否够大
            if (Environment.MEDIA_MOUNTED.equals(
                    Environment.getExternalStorageState())) {
                // Below API 17 the path from getExternalStorageDirectory is measured; from API 17
                // the literal "/sdcard" path is measured.
                String storageDirectory = (Build.VERSION.SDK_INT < 17 ? Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        : "/sdcard");

                StatFs stat = new StatFs(storageDirectory);

                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();

                // Free bytes are blockSize times availableBlocks, multiplied as longs. The
                // int-returning StatFs getters are deprecated, which is why the method suppresses
                // that warning.
                availableSize = blockSize * availableBlocks;
            } else {
                // With no mounted external storage, free space on the internal data partition is
                // measured.
                StatFs stat = new StatFs(Environment.getDataDirectory()
                        .getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();

                availableSize = blockSize * availableBlocks;
            }
            // More free space than the remaining bytes is required: with 1000 total and 400 on
            // disk, over 600 bytes must be free.
            if (availableSize > (totalSize - downloadedSize)) {
                // Only spaces are percent-encoded; all other characters in the stored url pass
                // through unchanged.
                URL url = new URL(record.url.replaceAll(" ", "%20"));

                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();

                // setFollowRedirects is static, so it applies to every HttpURLConnection in the
                // process.
                HttpURLConnection.setFollowRedirects(true);

                connection.setConnectTimeout(5 * 1000);
                connection.setRequestMethod("GET");
                connection
                        .setRequestProperty(
                                "Accept",
                                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                connection.setRequestProperty("Accept-Language", "");
                connection.setRequestProperty("Referer", referer);
                connection.setRequestProperty("Charset", "UTF-8");
                // 断点续传
                connection.setRequestProperty("Range", "bytes=" + downloadedSize
                        + "-");
                connection
                        .setRequestProperty(
                                "User-Agent",
                                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                connection.setRequestProperty("Connection", "Keep-Alive");
                is = connection.getInputStream();
                // 服务器不支持断点续传时返回整个文件，从头写起
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
                    record.downloadedSize = downloadedSize = 0;

                DownloadStore.getInstance(mContext).update(record);
                // 初始化通知
                if (callback != null) {
                    if (mHandler != null) {
                        mHandler.post(new StartRunnable(this, record));
                    } else {
                        callback.onDownloadStart(record);
                    }
                }

                byte buffer[] = new byte[16384];
                ras = new RandomAccessFile(downloadFile, "rw");
                // Writing starts at the resume offset, so resumed bytes go after the existing
                // data.
                ras.seek(downloadedSize);
                // State 1 is only set in memory here; it is first saved at the next progress
                // update or final update.
                record.state = 1; // 下载中
                // 单位毫秒
                long lastNotify = System.currentTimeMillis();
                while (running) {
                    int n = is.read(buffer, 0, 16384);
                    if (n == -1)
                        break;
                    // Checked again after the read, so a pause that arrives during a blocking read
                    // drops that chunk instead of writing it.
                    if (running) {
                        ras.write(buffer, 0, n);
                        record.downloadedSize += n;

                        // 减少通知频率
                        long currentNotify = System.currentTimeMillis();
                        // Saving and notifying happen at most once every 750 ms. Reads at 100 ms
                        // intervals therefore trigger an update about every eighth read.
                        if (currentNotify - lastNotify >= 750) {
                            DownloadStore.getInstance(mContext).update(record);

                            if (callback != null) {
                                if (mHandler != null) {
                                    mHandler.post(new ProgressRunnable(this, record));
                                } else {
                                    callback.onDownloadProgress(record);
                                }
                            }
                            lastNotify = currentNotify;
                        }
                    }
                }
                // If the loop left with running false, this is a pause; otherwise the stream ended
                // and the download is complete.
                if (!running) {
                    // 暂停
                    record.state = 4;
                    DownloadStore.getInstance(mContext).update(record);
                    if (pauseController != null) {
                        if (mHandler != null) {
                            // With a handler, one PausedCallbackRunnable is posted. Without one,
                            // onPaused runs and then onDownloadPaused, in that order.
                            mHandler.post(new PausedCallbackRunnable(this, record));
                        } else {
                            pauseController.onPaused();
                            if (callback != null)
                                callback.onDownloadPaused(record);
                        }
                    } else {
                        if (callback != null) {
                            if (mHandler != null) {
                                mHandler.post(new PausedRunnable(this, record));
                            } else {
                                callback.onDownloadPaused(record);
                            }
                        }
                    }
                } else {
                    // 成功
                    record.endTime = System.currentTimeMillis() / 1000;
                    // A record left in state 3 is restarted from zero by the next execute on the
                    // same record.
                    record.state = 3;
                    DownloadStore.getInstance(mContext).update(record);
                    if (callback != null) {
                        if (mHandler != null) {
                            mHandler.post(new EndRunnable(this, record));
                        } else {
                            callback.onDownloadEnd(record);
                        }
                    }
                }
                ras.close();
                is.close();
                return false;
            } else {
                // 空间不够
                record.state = 6;
                notifyFailed(record, "");
                return false;
            }
        } catch (Exception e) {
            Log.v("TAG", "" + e.getMessage());
            // 下载出错
            record.state = 5;
            notifyFailed(record, "");
            // Errors while closing the streams are ignored, so the failure notice already sent
            // stands.
            try {
                if (ras != null)
                    ras.close();
                if (is != null)
                    is.close();
            } catch (Exception e2) {
            }
            return false;
        }
    }

    /**
     * Saves the record with whatever failure state the caller set, then informs the listener the
     * same way as other notices.
     */
    private void notifyFailed(DownloadRecord record, String msg) {

        DownloadStore.getInstance(mContext).update(record);
        if (callback != null) {
            if (mHandler != null) {
                mHandler.post(new FailedRunnable(this, record, msg));
            } else {
                callback.onDownloadFailed(record, msg);
            }
        }
    }
}
