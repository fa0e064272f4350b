package app.media.download.callback;

/**
 * Reports of a download started from a site's Download tab.
 */
public interface DownloadCallback {
    /**
     * Progress in percent while the download runs, then once with completed set when it succeeds.
     */
    void onDownloadUpdate(int progress, boolean completed, long downloadId, String filePath);

    /**
     * The link had no video, could not be read, or the download failed.
     */
    void onDownloadStopped();
}
