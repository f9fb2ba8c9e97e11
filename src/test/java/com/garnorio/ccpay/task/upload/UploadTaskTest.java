/*
 * Runs UploadTask under Robolectric against the upload endpoint that UploadStandIn mounts on
 * StandInServer. The task reaches that endpoint through JVM HTTP proxy properties, which setUp
 * sets and tearDown clears. The listener logs start, a single "sent" once the transferred count
 * reaches the total, and the outcome. It also keeps the returned URLs, so the happy-path test can
 * fetch each one and compare it with the uploaded bytes.
 */
package com.garnorio.ccpay.task.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.UploadStandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {

    private final List<String> events = new ArrayList<String>();
    private final List<String> urls = new ArrayList<String>();
    private final UploadListener listener = new UploadListener() {
        public void onUploadStart(String filePath) {
            events.add("start");
        }

        // Only the final progress call is logged, so the expected list does not depend on how many
        // chunks the body is sent in.
        public void onUploadProgress(String filePath, long transferred, long total) {
            if (transferred == total)
                events.add("sent");
        }

        public void onUploadSuccess(String filePath, String url, String previewUrl) {
            events.add("success " + filePath);
            urls.add(url);
            urls.add(previewUrl);
        }

        public void onUploadFailed(String filePath) {
            events.add("failed " + filePath);
        }
    };

    private Context context;

    @Before
    public void setUp() throws Exception {
        UploadStandIn.mount();
        context = RuntimeEnvironment.getApplication();
        // the task's upload host is reached through a proxy on this machine: the stand-in server
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
    }

    /**
     * Proxy settings are JVM-wide system properties. Clearing them keeps later tests in the same
     * JVM from routing their HTTP through this server.
     */
    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void uploadReachesTheStandInAsMultipartAndGivesTheUrls() throws Exception {
        File image = new File(context.getFilesDir(), "shot.png");
        byte[] bytes = new byte[30000];
        // i * 31 cast to byte wraps modulo 256; for example, i = 9 gives 279, which is stored as
        // 23. The content therefore varies, and a shifted or truncated body fails the comparison.
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) (i * 31);
        Files.write(image.toPath(), bytes);

        new UploadTask(context, new Handler(Looper.getMainLooper()), image.getPath(), listener).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("start", "sent", "success " + image.getPath()), events);
        // Both the url and the previewUrl must serve back exactly the uploaded bytes. The fetch
        // goes through the same proxy properties as the upload.
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(bytes, readAll(in));
            }
        }
    }

    @Test
    public void aNon200AnswerGivesOnUploadFailed() throws Exception {
        File empty = new File(context.getFilesDir(), "empty.png");
        empty.createNewFile(); // the server answers 400 to an empty image

        new UploadTask(context, null, empty.getPath(), listener).execute();

        // For an empty file, transferred and total are both 0, so "sent" is logged at once. With a
        // null Handler no "start" appears in the list, and the failed callback comes instead of
        // success.
        assertEquals(Arrays.asList("sent", "failed " + empty.getPath()), events);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, which ends the loop. It returns 0 only for an empty
        // buffer, and this 8192-byte one never is.
        for (int n; (n = in.read(buffer)) > 0;)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
