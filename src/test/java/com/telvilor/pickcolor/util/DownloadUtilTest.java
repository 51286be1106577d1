/*
 * Runs DownloadUtil against a local JDK HttpServer on a free port and waits on a latch for the
 * listener's success or failure, which arrive on the download's own thread. Two contexts serve the
 * same 5000 counting bytes, one with a Content-Length and one without. The tests compare the saved
 * file byte for byte and check the progress reported and the errors for a 404 and for a stopped
 * server. The server is created and started before each test and stopped after it, and every
 * download goes into one folder under the app's cache directory.
 */
package com.telvilor.pickcolor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    private HttpServer server;
    private String base;
    /**
     * Filled with i cast to a byte, so the pattern repeats every 256 bytes and a truncated or
     * shifted file would not match it.
     */
    private final byte[] body = new byte[5000];
    private File dir;

    /** Records what the download reports, on the download's own thread. */
    private static class Result implements DownloadUtil.OnDownloadListener {
        /**
         * Both success and failure count this latch down, which ends the wait in download().
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<Integer> progress = new ArrayList<>();
        File file;
        Exception error;

        public void onDownloadSuccess(File file) {
            this.file = file;
            done.countDown();
        }

        public void onDownloading(int percent) {
            progress.add(percent);
        }

        public void onDownloadFailed(Exception e) {
            error = e;
            done.countDown();
        }
    }

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list.json", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/chunked.json", exchange -> {
            // A response length of 0 makes the JDK server send the body chunked, with no
            // Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down/list");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Result download(String url, String name) throws Exception {
        Result result = new Result();
        new DownloadUtil().download(url, dir.getPath(), name, result);
        // The wait is capped at ten seconds, so a listener that is never called fails the test
        // instead of hanging it.
        assertTrue("no answer", result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void fileArrivesWithItsBytesAndA404Fails() throws Exception {
        Result ok = download(base + "/list.json", ".app_file");
        assertNull(ok.error);
        assertEquals(new File(dir, ".app_file"), ok.file);
        assertArrayEquals(body, Files.readAllBytes(ok.file.toPath()));
        // When the length is known, the last percent reported is 100.
        assertEquals(100, (int) ok.progress.get(ok.progress.size() - 1));

        // No context matches /none.json, so the JDK server answers 404.
        Result missing = download(base + "/none.json", "none");
        assertNull(missing.file);
        assertTrue(missing.error.getMessage(), missing.error.getMessage().contains("404"));
        assertFalse(new File(dir, "none").exists());
    }

    @Test
    public void answerWithoutLengthGivesNoPercentAndNoServerFails() throws Exception {
        Result chunked = download(base + "/chunked.json", "chunked");
        assertArrayEquals(body, Files.readAllBytes(chunked.file.toPath()));
        // Without a length no percent can be worked out, and the test requires that onDownloading
        // is never called.
        assertTrue(chunked.progress.isEmpty());

        // Once the server is stopped, nothing listens on the port and the next connection is
        // refused.
        server.stop(0);
        Result refused = download(base + "/list.json", "refused");
        assertNull(refused.file);
        assertTrue(refused.error instanceof java.net.ConnectException);
    }
}
