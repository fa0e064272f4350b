package app.downloader.gallery.core.common.callback;

/**
 * Reports of a download started from a single-site screen.
 */
public interface DownloadCallback {
    /**
     * Progress in percent while the download runs, then once with finished set when it succeeds.
     */
    void onDownloadProgress(int progress, boolean finished, long downloadId, String filePath);

    /**
     * The link had no video, could not be read, or the download failed.
     */
    void onDownloadEvent();
}
