/*
 * Drives CYMGDownloader end to end under Robolectric against StandInServer. It probes a file's
 * size with doInit, downloads it, pauses and resumes through the thread records that DBDao saves
 * per URL, and runs two download threads at once. It also feeds back short bodies, error statuses
 * and bodies that ignore Range, and checks that deleting records keeps a shared database
 * connection open and where storage falls back. Downloader threads call Recorder, and the test
 * thread polls its volatile fields with waitUntil. Most tests add a distinct query to the URL, so
 * records and services kept per URL by earlier tests stay apart.
 */
package com.ixraro.mgp.sdk.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.db.DBHelper;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.manager.DownloadServiceManager;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

import static testsupport.MainLooper.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class CYMGDownloaderTest {

    /**
     * The downloaded file is 4097 bytes long; doInit is expected to report that size, and several
     * tests set it directly.
     */
    private static final String FILE = "update-4097.apk";

    /**
     * Records what the downloader reports; pauses at the first progress when asked to, or holds the
     * first thread that reports progress until a success (at most 2 s).
     */
    private static class Recorder implements DownloadListener, DownloadInitListener {
        /**
         * -1 means no progress has been reported yet. The success test expects 100 at the end.
         */
        volatile int progress = -1;
        volatile DownloadAppInfo inited;
        volatile String initFail;
        volatile boolean paused;
        volatile boolean succeeded;
        volatile String failed;
        /**
         * A one-shot pause: the first progress report pauses through this downloader, then the
         * field is cleared so later reports run through.
         */
        CYMGDownloader pauseWith;
        /**
         * getAndSet(false) lets exactly one thread take the hold, even when two threads report
         * their first progress at the same moment.
         */
        final AtomicBoolean holdFirst = new AtomicBoolean();
        final CountDownLatch success = new CountDownLatch(1);
        volatile boolean held;
        /**
         * Latches to true if onDownloadSuccess runs while a thread is still held inside
         * onDownloading. That would mean success was declared before every thread finished.
         */
        volatile boolean successWhileHeld;

        public void onInitSuccess(DownloadAppInfo appInfo, ProgressInfo progressInfo) {
            inited = appInfo;
        }

        public void onInitFail(DownloadAppInfo appInfo, String errorInfo) {
            initFail = errorInfo;
        }

        public void onDownloadWaiting(DownloadAppInfo appInfo) {
        }

        public void onDownloadPaused(DownloadAppInfo appInfo) {
            paused = true;
        }

        public boolean onDownloadResume(DownloadAppInfo appInfo) {
            return false;
        }

        public void onDownloadSuccess(DownloadAppInfo appInfo) {
            // The OR keeps any earlier true, so a later success outside the hold cannot hide an
            // early one.
            successWhileHeld |= held;
            succeeded = true;
            success.countDown();
        }

        public void onDownloadFailed(DownloadAppInfo appInfo, String errorInfo) {
            failed = errorInfo;
        }

        public void onDownloading(DownloadAppInfo appInfo, ProgressInfo progressInfo) {
            progress = progressInfo.getProgress();
            if (pauseWith != null) {
                pauseWith.doPause(appInfo);
                pauseWith = null;
            }
            if (holdFirst.getAndSet(false)) {
                held = true;
                try {
                    // The success latch wakes the held thread as soon as success arrives;
                    // otherwise it resumes on its own after 2 seconds, so the test cannot hang
                    // here.
                    success.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                held = false;
            }
        }
    }

    /**
     * Each test that needs storage calls this first, so each one starts from the same mounted
     * external storage and free space before the Activity is built.
     */
    private static Activity activity() {
        // A device with its external storage mounted and 4 MB free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024, 1024, 1024);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The returned info carries only the URL and no app size, so doInit has to probe the size from
     * the server.
     */
    private static DownloadAppInfo info(String url) {
        DownloadAppInfo info = new DownloadAppInfo();
        info.setDownload_url(url);
        return info;
    }

    /** doInit, then download with the info it hands back, as the download dialog does. */
    private static DownloadAppInfo initAndDownload(CYMGDownloader downloader, String url, final Recorder recorder)
            throws Exception {
        downloader.doInit(info(url), recorder);
        waitUntil("init", () -> recorder.inited != null);
        assertEquals(4097, recorder.inited.getApp_size());
        // The listener is registered on the info that doInit handed back, not on the bare one
        // passed in, and the download starts from that same object.
        downloader.registListener(recorder.inited, recorder);
        downloader.doDownload(recorder.inited);
        return recorder.inited;
    }

    private static File downloaded(Activity activity, DownloadAppInfo appInfo) {
        // StorageUtil gets a null listener here because it is used only to compute the path.
        return new File(new StorageUtil(activity, appInfo, null).getFilePath(activity, appInfo));
    }

    @Test
    public void downloadFromTheServerHasTheFilesExactBytes() throws Exception {
        Activity activity = activity();
        StandInServer.start();
        CYMGDownloader downloader = CYMGDownloader.getInstance(activity);
        final Recorder recorder = new Recorder();

        DownloadAppInfo appInfo = initAndDownload(downloader, StandInServer.url("/files/" + FILE + "?run=whole"), recorder);
        waitUntil("download end", () -> recorder.succeeded || recorder.failed != null);

        assertTrue(recorder.failed, recorder.succeeded);
        assertArrayEquals(Files.readAllBytes(StandInServer.file(FILE).toPath()),
                Files.readAllBytes(downloaded(activity, appInfo).toPath()));
        // Progress must reach 100 by the success callback, not stop at the last partial report.
        assertEquals(100, recorder.progress);
    }

    @Test
    public void pausedDownloadResumesFromItsSavedOffsetInTheNextRun() throws Exception {
        Activity activity = activity();
        StandInServer.start();
        CYMGDownloader downloader = CYMGDownloader.getInstance(activity);
        final Recorder recorder = new Recorder();
        recorder.pauseWith = downloader;
        String url = StandInServer.url("/files/" + FILE + "?run=paused");

        DownloadAppInfo appInfo = initAndDownload(downloader, url, recorder);
        // The thread saves its offset after it reports the pause.
        DBDao dao = DBDao.getInstance(activity);
        // Waiting on the saved size as well as the pause flag avoids reading the record before the
        // thread has written it.
        waitUntil("pause saved", () -> recorder.paused && dao.getDownloadThreadInfos(url).get(0).getCompeleteSize() > 0);
        int offset = dao.getDownloadThreadInfos(url).get(0).getCompeleteSize();
        File temp = new File(downloaded(activity, appInfo) + ".temp");
        // The temp file must hold exactly the saved offset, so the offset in the database matches
        // the bytes on disk.
        assertEquals(offset, temp.length());
        // Blank what the first run wrote: a resumed download keeps it, a restart rewrites it.
        try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
            file.write(new byte[offset]);
        }

        // The next run starts with a new service and the bare info that Update builds.
        DownloadServiceManager.removeDownloadServiceFromMap(url);
        DownloadAppInfo again = info(url);
        again.setApp_size(4097);
        downloader.doResume(again);
        waitUntil("download end", () -> recorder.succeeded || recorder.failed != null);

        assertTrue(recorder.failed, recorder.succeeded);
        byte[] source = Files.readAllBytes(StandInServer.file(FILE).toPath());
        byte[] result = Files.readAllBytes(downloaded(activity, again).toPath());
        assertEquals(source.length, result.length);
        // If resume keeps the first run's bytes, the first offset bytes stay zero and the rest
        // matches the source. For example, with an offset of 1000, bytes 0 to 999 are zero and
        // bytes 1000 to 4096 come from the server. A restart would overwrite the zeros.
        assertArrayEquals(new byte[offset], Arrays.copyOf(result, offset));
        assertArrayEquals(Arrays.copyOfRange(source, offset, source.length),
                Arrays.copyOfRange(result, offset, result.length));
    }

    @Test
    public void initWithNoServerReachesOnInitFail() throws Exception {
        final Recorder recorder = new Recorder();

        // Port 1 on this machine: nothing listens there.
        CYMGDownloader.getInstance(activity()).doInit(info("http://127.0.0.1:1/files/" + FILE), recorder);
        waitUntil("init failure", () -> recorder.initFail != null);

        // The exact message doInit reports when the connection fails.
        assertEquals("请求超时", recorder.initFail);
    }

    @Test
    public void initAnsweredWithAnErrorStatusReachesOnInitFail() throws Exception {
        StandInServer.start();
        final Recorder recorder = new Recorder();

        CYMGDownloader.getInstance(activity()).doInit(info(StandInServer.url("/files/missing.apk?run=init")), recorder);
        // The only check is that initFail gets set for a missing file; its message is not
        // compared.
        waitUntil("init failure", () -> recorder.initFail != null);
    }

    @Test
    public void listenersRegisteredAfterAClearAreCalled() throws Exception {
        Activity activity = activity();
        StandInServer.start();
        // Clearing first, then registering through initAndDownload, checks that a cleared callback
        // registry still delivers to listeners added afterwards.
        CallbackManager.getInstance().clearListener();
        final Recorder recorder = new Recorder();

        initAndDownload(CYMGDownloader.getInstance(activity), StandInServer.url("/files/" + FILE + "?run=cleared"), recorder);
        waitUntil("download end", () -> recorder.succeeded || recorder.failed != null);
        assertTrue(recorder.failed, recorder.succeeded);
    }

    @Test
    public void aThreadThatEndsFirstLeavesTheRenameAndSuccessToTheLast() throws Exception {
        Activity activity = activity();
        StandInServer.start();
        CYMGDownloader downloader = CYMGDownloader.getInstance(activity);
        final Recorder recorder = new Recorder();
        recorder.holdFirst.set(true);
        DownloadAppInfo appInfo = info(StandInServer.url("/files/" + FILE + "?run=threads"));
        appInfo.setApp_size(4097);
        // The service is built directly with two threads and placed in the map under the URL, so
        // doDownload uses it instead of making its own.
        DownloadService service = new DownloadService(appInfo, activity, downloader);
        service.setThreadCount(2);
        DownloadServiceManager.putDownloadServiceToMap(appInfo.getDownload_url(), service);

        downloader.registListener(appInfo, recorder);
        downloader.doDownload(appInfo);
        waitUntil("download end", () -> recorder.succeeded || recorder.failed != null);

        // The first thread to report progress is held until success or 2 seconds. If the other
        // thread's finish alone had triggered success, successWhileHeld would be true.
        assertFalse(recorder.successWhileHeld);
        assertArrayEquals(Files.readAllBytes(StandInServer.file(FILE).toPath()),
                Files.readAllBytes(downloaded(activity, appInfo).toPath()));
    }

    @Test
    public void aStreamThatEndsBeforeItsRangeIsNoSuccess() throws Exception {
        Activity activity = activity();
        StandInServer.start();
        CYMGDownloader downloader = CYMGDownloader.getInstance(activity);
        final Recorder recorder = new Recorder();
        // A size probed before the server's file (4097 bytes) was replaced.
        DownloadAppInfo appInfo = info(StandInServer.url("/files/" + FILE + "?run=short"));
        // With 8192 expected but 4097 served, the stream ends 4095 bytes early.
        appInfo.setApp_size(8192);

        downloader.registListener(appInfo, recorder);
        downloader.doDownload(appInfo);
        waitUntil("download end", () -> recorder.succeeded || recorder.paused || recorder.failed != null);

        // The short stream has to end as a pause, not a success, and no finished file may appear.
        assertTrue(recorder.paused);
        assertFalse(downloaded(activity, appInfo).exists());
    }

    @Test
    public void anErrorStatusOrAWholeBodyForAResumedRangeFailsTheDownload() throws Exception {
        Activity activity = activity();
        StandInServer.start();
        CYMGDownloader downloader = CYMGDownloader.getInstance(activity);
        final Recorder missing = new Recorder();
        DownloadAppInfo none = info(StandInServer.url("/files/missing.apk"));
        none.setApp_size(4097);
        downloader.registListener(none, missing);
        downloader.doDownload(none);
        waitUntil("missing file", () -> missing.paused || missing.failed != null);
        // A missing file has to fail outright rather than pause, since a later resume would meet
        // the same error.
        assertFalse(missing.paused);

        // This server answers each request with the whole file.
        final Recorder recorder = new Recorder();
        recorder.pauseWith = downloader;
        String url = StandInServer.url("/files/" + FILE + "?ranges=ignored");
        DownloadAppInfo appInfo = initAndDownload(downloader, url, recorder);
        waitUntil("pause saved", () -> recorder.paused
                && DBDao.getInstance(activity).getDownloadThreadInfos(url).get(0).getCompeleteSize() > 0);
        // The resumed request asks for a range, but this server sends the whole file again.
        // Appending that body would corrupt the result, so success must not be reported.
        downloader.doResume(appInfo);
        waitUntil("download end", () -> recorder.succeeded || recorder.failed != null);
        assertFalse(recorder.succeeded);
    }

    @Test
    public void deletingADownloadsRecordsLeavesTheSharedConnectionOpen() {
        Activity activity = activity();
        DBDao dao = DBDao.getInstance(activity);
        // The connection that another download's thread saves its progress through meanwhile.
        SQLiteDatabase shared = DBHelper.getDBHelper(activity).getWritableDatabase();

        dao.delDownloadThreadInfoByUrl(StandInServer.url("/files/" + FILE + "?run=done"));
        // Deleting thread records by URL must leave open the writable connection that another
        // download's thread may still be saving progress through.
        assertTrue(shared.isOpen());
        dao.delDownloadAppInfoByUrl(StandInServer.url("/files/" + FILE + "?run=done"));
        // Deleting the app record must leave that connection open as well.
        assertTrue(shared.isOpen());
    }

    @Test
    public void withExternalStorageUnmountedTheDownloadGoesToInternalStorage() {
        Activity activity = activity();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With external storage unmounted, free space is registered on the app's files directory,
        // where the download is expected to go.
        ShadowStatFs.registerStats(activity.getFilesDir(), 1024, 1024, 1024);
        final Recorder recorder = new Recorder();
        DownloadAppInfo appInfo = info(StandInServer.url("/files/" + FILE));
        appInfo.setApp_size(4097);
        appInfo.setPackage_id(FILE);
        StorageUtil storage = new StorageUtil(activity, appInfo, recorder);

        // recorder.failed serves as the assertion message, so a storage rejection reported through
        // the listener shows up in the test failure.
        assertTrue(recorder.failed, storage.isEnvironmentAllow());
        assertEquals(new File(activity.getFilesDir(), "CYMGDownloads/" + FILE).getPath(),
                storage.getFilePath(activity, appInfo));
    }
}
