/*
 * Each download call runs on its own new thread. The thread opens the connection, rejects any
 * status outside 2xx, creates the directory, and streams the body into the file in 2 KB chunks
 * while reporting a percentage. It then closes the streams and the connection and reports exactly
 * one result: success with the file, or failure with the first error. There is no way to cancel a
 * download. The listener is called without a null check.
 */
package com.telvilor.pickcolor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into saveDir/fileName on a background thread. The listener is called on that
 * thread, so callers post any UI work themselves.
 */
public class DownloadUtil {

    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                File file = null;
                Exception error = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    int code = conn.getResponseCode();
                    // Any other status, redirects the connection didn't follow included, fails
                    // before the file is created.
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    File dir = new File(saveDir);
                    // The result is ignored; a directory that can't be made surfaces as an
                    // exception from FileOutputStream and goes to onDownloadFailed.
                    dir.mkdirs();
                    file = new File(dir, fileName);
                    // -1 when the server sends no length.
                    long total = conn.getContentLength();
                    is = conn.getInputStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[2048];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Without a Content-Length no percentage can be given.
                        if (total > 0) {
                            // Long arithmetic keeps sum * 100 from overflowing on large files;
                            // example: 51200 of 102400 bytes gives 50. The same percentage can be
                            // reported for several chunks in a row.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (Exception e) {
                    error = e;
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        // A failure closing the input is only logged and doesn't fail the
                        // download.
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        // A failure closing the file fails the download only when nothing failed
                        // before, so the first cause is the one reported.
                        if (error == null) {
                            error = e;
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Reported only after the file is closed, so the listener can read it at once.
                if (error == null) {
                    listener.onDownloadSuccess(file);
                } else {
                    listener.onDownloadFailed(error);
                }
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
