package com.telvilor.pickcolor.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Test rule: AdCountControl reads the time from the Date header of a fixed outside address. While
 * a test runs, the JVM's HTTP proxy setting sends those requests to this local server, which
 * answers with the Date the test chooses.
 */
public class TimeServer extends ExternalResource {

    /** The server's time in ms; the Date header holds whole seconds. */
    public volatile long date = System.currentTimeMillis() / 1000 * 1000;
    private ServerSocket server;

    @Override
    protected void before() throws Throwable {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                        continue;
                    }
                    String when = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(date).atOffset(ZoneOffset.UTC));
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nDate: " + when
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
                } catch (Exception e) {
                    continue;
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getLocalPort());
    }

    /** Waits for the app's time checks to end, then runs what they handed to the main thread. */
    public void answered() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(AdCountControl.class.getName())) {
                thread.join(5000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected void after() {
        try {
            answered();
            server.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
