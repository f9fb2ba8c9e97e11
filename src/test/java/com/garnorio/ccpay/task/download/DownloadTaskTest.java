/*
 * Runs DownloadTask under Robolectric against StandInServer and checks three things per run: the
 * order of callbacks, the bytes left in the target file, and the state stored through DownloadDao.
 * Tests build tasks through task(), which passes the served file's length as the expected size.
 * The listener turns each callback into a string in events, so a single list comparison checks
 * both order and content. Tests that pass a Handler idle the main looper before asserting; tests
 * that pass null assert straight after execute.
 */
package com.garnorio.ccpay.task.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.garnorio.ccpay.bean.DownloadRecord;
import com.garnorio.ccpay.db.DownloadDao;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    /**
     * The server's file and the local target share this name, so expected and target describe the
     * same download.
     */
    private static final String NAME = "ccpay-download.bin";

    private final List<String> events = new ArrayList<String>();
    private final DownloadListener listener = new DownloadListener() {
        public void onDownloadWait(DownloadRecord record) {
            events.add("wait");
        }

        public void onDownloadStart(DownloadRecord record) {
            events.add("start at " + record.downloadedSize);
        }

        // Records nothing, because the number of progress calls depends on how the transfer is
        // chunked; leaving them out keeps the expected lists fixed.
        public void onDownloadProgress(DownloadRecord record) {
        }

        public void onDownloadPaused(DownloadRecord record) {
            events.add("paused");
        }

        public void onDownloadEnd(DownloadRecord record) {
            events.add("end " + record.downloadedSize + " state " + record.state);
        }

        public void onDownloadFailed(DownloadRecord record, String msg) {
            events.add("failed state " + record.state);
        }
    };

    private Context context;
    private byte[] expected;
    private File target;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // The expected bytes are read from the file the server serves, so the byte comparisons
        // check exactly what was sent.
        expected = Files.readAllBytes(StandInServer.file(NAME).toPath());
        target = new File(context.getFilesDir(), NAME);
        // the device has room for the file
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
    }

    /**
     * Builds a task for the shared target path with expected.length as the size. Constructing a
     * task already reports wait and stores a record, which the resume tests rely on without
     * calling execute.
     */
    private DownloadTask task(String url, Handler handler) {
        return new DownloadTask(context, handler, "owner", "title", url, "http://shop.example/", target.getPath(),
                "", expected.length, listener);
    }

    @Test
    public void downloadCompletesWithTheFilesBytes() throws Exception {
        DownloadTask task = task(StandInServer.url("/files/" + NAME), new Handler(Looper.getMainLooper()));
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();

        // posted through the Handler, the callbacks see the record as it is at the end
        assertEquals(Arrays.asList("wait", "start at " + expected.length, "end " + expected.length + " state 3"),
                events);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        assertEquals(3, DownloadDao.queryRecord(context).state);
    }

    @Test
    public void resumesFromAPartialFile() throws Exception {
        String url = StandInServer.url("/files/" + NAME);
        task(url, null); // stores the record; an interrupted run left the file's first part
        // The record stays from the first construction, and the first 20000 bytes on disk are what
        // the second task should resume from.
        Files.write(target.toPath(), Arrays.copyOf(expected, 20000));

        task(url, null).execute();

        // There are two waits, one per construction. "start at 20000" shows the second task kept
        // the bytes already on disk and fetched only the rest.
        assertEquals(Arrays.asList("wait", "wait", "start at 20000", "end " + expected.length + " state 3"), events);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void resumingFromAServerThatIgnoresTheRangeStartsOver() throws Exception {
        String url = StandInServer.url("/files/" + NAME + "?ranges=ignored"); // the whole file, Range or not
        task(url, null);
        Files.write(target.toPath(), Arrays.copyOf(expected, 20000));

        task(url, null).execute();

        // "start at 0" shows the task dropped the partial 20000 bytes. Appending a whole body to
        // them would leave a file 20000 bytes longer than expected, and the byte comparison would
        // catch that.
        assertEquals(Arrays.asList("wait", "wait", "start at 0", "end " + expected.length + " state 3"), events);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aTaskForAnotherFileDownloadsThatFile() throws Exception {
        task(StandInServer.url("/files/" + NAME), null).execute(); // leaves the record of a finished download
        byte[] update = Files.readAllBytes(StandInServer.file("update-4097.apk").toPath());
        File other = new File(context.getFilesDir(), "update-4097.apk");

        // This task has a different title, URL and path. The earlier finished record must not make
        // it skip the download or write into the first file.
        new DownloadTask(context, null, "owner", "update", StandInServer.url("/files/update-4097.apk"),
                "http://shop.example/", other.getPath(), "", update.length, listener).execute();

        assertArrayEquals(update, Files.readAllBytes(other.toPath()));
    }

    @Test
    public void failsWhenTheServerIsDown() throws Exception {
        int port;
        // Binding to port 0 lets the system pick a free port. Closing the socket right away leaves
        // that port with nothing listening, so the task's connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        task("http://127.0.0.1:" + port + "/files/" + NAME, null).execute();

        // There is no start event, because the failure comes before any transfer begins. The
        // record stored afterwards carries the same state the callback saw.
        assertEquals(Arrays.asList("wait", "failed state 5"), events);
        assertEquals(5, DownloadDao.queryRecord(context).state);
    }
}
