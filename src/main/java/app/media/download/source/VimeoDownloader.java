package app.media.download.source;

import android.content.Context;

import app.media.download.callback.DownloadCallback;

/**
 * Saves the video of a Vimeo post into "Vimeo Media".
 */
public class VimeoDownloader extends VideoDownloader {
    public VimeoDownloader(Context context, String url, DownloadCallback callback) {
        super(context, url, callback, "Vimeo Media");
    }
}
