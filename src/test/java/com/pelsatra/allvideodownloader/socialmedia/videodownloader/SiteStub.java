/*
 * Test helpers that start the local site server as a child JVM and make the app's static state
 * fresh for each test. They also act as the system's DownloadManager, which Robolectric only
 * records. Tests call newProcess, then site() for the shared server. After pressing a download
 * button they call nextRequest to wait for the enqueued request, then progress or complete to feed
 * it status. Those two fetch the file over HTTP into the request's destination and advance the
 * main looper so the app reacts. nextId is the shared counter that keeps nextRequest in step with
 * the order of downloads within a test.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import app.media.download.ui.MediaListFragment;
import app.media.download.ui.VideoDownloadFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityInstagram;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTwitter;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityVimeo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs stubs/SiteServer.java, as the README starts it, on a folder of made-up videos, and plays the
 * system's part of DownloadManager, which Robolectric only records.
 */
public class SiteStub {
    /**
     * The id of the request nextRequest waits for next. It is reset to 0 by newProcess.
     */
    static long nextId;
    private static SiteStub shared;
    final Process process;
    final String base;

    /** Serves clip.mp4 (a post page at any path ending in /clip) and x7abc in 240, 380 and 720. */
    SiteStub(String... https) throws Exception {
        // Each file's content is its own name, so tests can compare downloaded bytes with
        // "clip.mp4".getBytes().
        File folder = Files.createTempDirectory("site").toFile();
        for (String video : new String[]{"clip.mp4", "x7abc-240.mp4", "x7abc-380.mp4", "x7abc-720.mp4"}) {
            Files.write(new File(folder, video).toPath(), video.getBytes());
        }
        // Port 0 lets the server pick a free port. The script path is resolved against the working
        // directory, so tests must run from the folder that holds stubs. Extra arguments, such as
        // --https and a keystore path, are appended.
        ProcessBuilder builder = new ProcessBuilder("java", "stubs/SiteServer.java", folder.getPath(), "0");
        builder.command().addAll(java.util.Arrays.asList(https));
        process = builder.redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        base = line.substring(line.indexOf(" on ") + 4);
    }

    /** The app's static state as a new process has it: Robolectric keeps statics between tests. */
    static void newProcess() throws Exception {
        nextId = 0;
        // FileProvider keeps its path roots per authority in a static map. Clearing it keeps an
        // earlier test's application roots from being reused.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        VideoDownloadFragment.downloadInProgress = false;
        MediaListFragment.selectionMode = false;
        ActivityInstagram.isDownloading = false;
        ActivityTwitter.isDownloading = false;
        ActivityVimeo.isDownloading = false;
    }

    /** The plain http stand-in of the tests, started once; it stops with the JVM. */
    static synchronized SiteStub site() throws Exception {
        if (shared == null) {
            shared = new SiteStub();
            // The shutdown hook stops the child process when the test JVM exits, since no test
            // stops the shared server.
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
        }
        return shared;
    }

    void stop() {
        process.destroy();
    }

    static ShadowDownloadManager downloads() {
        Context context = RuntimeEnvironment.getApplication();
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 passes of 10 ms, about 10 seconds. Each pass idles the main looper so
        // results that background work has posted get delivered.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The next request that the app enqueues, once it is made (Robolectric's ids count from 0). */
    static DownloadManager.Request nextRequest() throws InterruptedException {
        // The counter is advanced before waiting, so a timed-out wait still moves on to the next
        // id.
        long id = nextId++;
        await(() -> downloads().getRequest(id) != null);
        return downloads().getRequest(id);
    }

    /** Reports bytes so far of a running download, and lets the app's watch read them. */
    static void progress(DownloadManager.Request request, long done, long total) {
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        shadowOf(request).setBytesSoFar(done);
        shadowOf(request).setTotalSize(total);
        // Advancing the main looper's clock by 500 ms runs whatever the app scheduled in that
        // span, which is how it sees the new counts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Fetches the request's address into its destination and reports success; returns the file. */
    static File complete(DownloadManager.Request request) throws Exception {
        File file = new File(shadowOf(request).getDestination().getPath());
        // The copy replaces any partial file already at the destination.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Done and total are both the file's length, so the app sees 100 percent with a successful
        // status.
        shadowOf(request).setBytesSoFar(file.length());
        shadowOf(request).setTotalSize(file.length());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return file;
    }
}
