/*
 * Adapts the shared Instagram downloader to a screen's own DownloadCallback by wrapping it in
 * SourceCallback, and gives the screen a startDownload that runs the fetch task on the link.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

import app.downloader.gallery.core.common.callback.DownloadCallback;

/**
 * The Instagram screen's downloader: the one of app.media.download.source.
 */
public class InstagramDownloader extends app.media.download.source.InstagramDownloader {
    public InstagramDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, new SourceCallback(context, callback));
    }

    public void startDownload() {
        new FetchTask(null).execute(url);
    }
}
