/*
 * Names the folder and adds download(), which runs the shared fetch task on the post link; its
 * results reach the callback.
 */
package app.media.download.source;

import android.content.Context;

import app.media.download.callback.DownloadCallback;

/**
 * Saves the video of a Twitter post into "Twitter Media".
 */
public class TwitterDownloader extends VideoDownloader {
    public TwitterDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, callback, "Twitter Media");
    }

    public void download() {
        new FetchTask(null).execute(url);
    }
}
