/*
 * Base of the screen downloaders that report by toast: it wires in a SourceCallback with no screen
 * callback, so only completion and the shared stop messages reach the user.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

import app.media.download.source.VideoDownloader;

/**
 * A downloader of a screen without a callback: it tells the user by toast.
 */
public class SiteDownloader extends VideoDownloader {
    public SiteDownloader(Context context, String url, String folder) {
        super(context, url, new SourceCallback(context, null), folder);
    }

    /**
     * Public so a screen can build the shared fetch task; the argument is passed on and not used.
     */
    public class DownloadTask extends FetchTask {
        public DownloadTask(Void unused) {
            super(unused);
        }
    }
}
