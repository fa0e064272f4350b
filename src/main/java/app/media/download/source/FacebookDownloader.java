/*
 * Only names the site folder; the page scan, saving and reporting are inherited unchanged from
 * VideoDownloader.
 */
package app.media.download.source;

import android.content.Context;

import app.media.download.callback.DownloadCallback;

/**
 * Saves the video of a Facebook post into "Facebook Media".
 */
public class FacebookDownloader extends VideoDownloader {
    public FacebookDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, callback, "Facebook Media");
    }
}
