/*
 * Wraps the screen's DownloadCallback in SourceCallback for the shared Twitter downloader, and
 * maps the screen's startDownload onto the shared download, which runs the fetch task on the link.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

import app.downloader.gallery.core.common.callback.DownloadCallback;

/**
 * The Twitter screen's downloader: the one of app.media.download.source.
 */
public class TwitterDownloader extends app.media.download.source.TwitterDownloader {
    public TwitterDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, new SourceCallback(context, callback));
    }

    public void startDownload() {
        download();
    }
}
