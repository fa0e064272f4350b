/*
 * Only names the site folder; finding the og:video address, saving and reporting all come from
 * VideoDownloader.
 */
package app.media.download.source;

import android.content.Context;

import app.media.download.callback.DownloadCallback;

/**
 * Saves the video of an Instagram post into "Instagram Media".
 */
public class InstagramDownloader extends VideoDownloader {
    public InstagramDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, callback, "Instagram Media");
    }
}
