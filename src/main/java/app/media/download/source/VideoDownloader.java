/*
 * Runs one download in three stages. FetchTask reads the page off the main thread and finds the
 * video address. On the main thread, enqueue hands that address to DownloadManager, and watch
 * polls the download every half second, turning its state into callback reports. Subclasses change
 * only the folder, or override findVideo to locate the video another way. Every failure, from an
 * unreadable page to a failed transfer, ends in stop, which shows a toast and calls
 * onDownloadStopped.
 */
package app.media.download.source;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.media.download.callback.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The steps that every downloader shares: read the page at the link, take the video's address from
 * its og:video meta tag, save it with DownloadManager into the site's folder, and report the
 * download through the callback until it succeeds or fails.
 */
public class VideoDownloader {
    /**
     * Needs property before content, both in double quotes; a tag written another way is not
     * matched and the link is reported as having no video.
     */
    static final Pattern OG_VIDEO = Pattern.compile("<meta\\s+property=\"og:video\"\\s+content=\"([^\"]+)\"");
    static final long WATCH_INTERVAL_MS = 500;

    public final Context context;
    public final String url;
    public final DownloadCallback callback;
    /**
     * The folder of the site under the app's external files folder, e.g. "Facebook Media".
     */
    public final String folder;

    public VideoDownloader(Context context, String url, DownloadCallback callback, String folder) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.folder = folder;
    }

    /**
     * Finds the video of what it is given in the background, then starts its download. The
     * constructor's argument is not used: callers pass null.
     */
    public class FetchTask extends AsyncTask<String, Void, String> {
        /**
         * Stays at the no-video text unless the background step throws; onPostExecute runs after
         * doInBackground, so it sees the value set there.
         */
        private String failure = "No video found";

        public FetchTask(Void unused) {
        }

        @Override
        protected String doInBackground(String... links) {
            try {
                // Only the first link is used; any exception from reading or parsing becomes a
                // null result with the unreadable-link message.
                return findVideo(links[0]);
            } catch (Exception e) {
                failure = "Could not read the link";
                return null;
            }
        }

        @Override
        protected void onPostExecute(String video) {
            if (video == null) {
                stop(failure);
            } else {
                enqueue(video);
            }
        }
    }

    /**
     * The absolute address of the video on the page at the link, or null when the page names none.
     */
    protected String findVideo(String link) throws Exception {
        // Only the first matching tag on the page counts.
        Matcher matcher = OG_VIDEO.matcher(read(link));
        // A relative content value is resolved against the link, e.g. a link with path /p/1 and
        // content v.mp4 give /p/v.mp4 on the same host.
        return matcher.find() ? new URL(new URL(link), matcher.group(1)).toString() : null;
    }

    /**
     * The body of the page at an address.
     */
    protected static String read(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // The stream is closed by try-with-resources before finally disconnects; an HTTP error
        // status makes getInputStream throw IOException.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Enqueues the video into the site's folder under the last segment of its address.
     */
    void enqueue(String video) {
        Uri address = Uri.parse(video);
        // getExternalFilesDir creates the site folder under the app's external files when it does
        // not exist yet.
        File file = new File(context.getExternalFilesDir(folder), address.getLastPathSegment());
        DownloadManager.Request request = new DownloadManager.Request(address);
        request.setDestinationUri(Uri.fromFile(file));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned here is the one watch filters by and the one passed to every callback
        // report.
        long id = manager.enqueue(request);
        watch(manager, id, file.getAbsolutePath());
    }

    /**
     * Reports the download's percent on the main looper until it succeeds or fails. A download
     * that is no longer listed was removed by a cancel, and is not reported.
     */
    void watch(final DownloadManager manager, final long id, final String path) {
        // Polling runs on the main looper, so callback reports and stop are always called on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first run is posted at once; later runs come only from the postDelayed
                // below, so polling ends as soon as a run does not reschedule.
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                try {
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        callback.onDownloadUpdate(100, true, id, path);
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        stop("Download Failed");
                    } else {
                        // Percent is bytes so far times 100 over the total, e.g. 3 MB of 12 MB
                        // gives 25; while the size is unknown the total is not positive and 0 is
                        // sent.
                        callback.onDownloadUpdate(total > 0 ? (int) (done * 100 / total) : 0, false, id, path);
                        handler.postDelayed(this, WATCH_INTERVAL_MS);
                    }
                } finally {
                    // Closed on every path, including the early return for an unlisted download.
                    cursor.close();
                }
            }
        });
    }

    /**
     * Shared end of every failure: the toast is shown even when a callback is set, so a screen
     * gets both the message and onDownloadStopped.
     */
    void stop(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        callback.onDownloadStopped();
    }
}
