/*
 * Only names the folder; the page scan, saving and toast reporting come from SiteDownloader and
 * VideoDownloader.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;

/**
 * Saves the video of a TopBuzz post into "TopBuzz Media". The number that the screen passes has no
 * use here.
 */
public class TopBuzzDownloader extends SiteDownloader {
    public TopBuzzDownloader(Context context, String url, long unused) {
        super(context, url, "TopBuzz Media");
    }
}
