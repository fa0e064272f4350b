/*
 * Wraps the screen's DownloadCallback in SourceCallback for the shared Vimeo downloader, and
 * exposes a public DownloadTask so the screen can build the shared fetch task; its argument is
 * passed on and ignored.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

import app.downloader.gallery.core.common.callback.DownloadCallback;

/**
 * The Vimeo screen's downloader: the one of app.media.download.source.
 */
public class VimeoDownloader extends app.media.download.source.VimeoDownloader {
    public VimeoDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, new SourceCallback(context, callback));
    }

    public class DownloadTask extends FetchTask {
        public DownloadTask(Void unused) {
            super(unused);
        }
    }
}
