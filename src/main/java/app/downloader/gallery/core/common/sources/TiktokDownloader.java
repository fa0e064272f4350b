/*
 * Only names the site folder; finding and saving the video are the shared steps.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

/**
 * Saves the video of a TikTok post into "TikTok Media".
 */
public class TiktokDownloader extends SiteDownloader {
    public TiktokDownloader(Context context, String url) {
        super(context, url, "TikTok Media");
    }
}
