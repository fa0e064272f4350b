/*
 * Bridges the two callback interfaces by passing the shared downloader's reports on to the
 * screen's callback under its method names. With no callback, progress is dropped and only
 * completion raises a toast.
 */
package app.downloader.gallery.core.common.sources;

import android.content.Context;
import android.widget.Toast;

import app.downloader.gallery.core.common.callback.DownloadCallback;

/**
 * Hands the reports of app.media.download.source on to a screen's DownloadCallback. A screen
 * without one is told of completion by toast.
 */
class SourceCallback implements app.media.download.callback.DownloadCallback {
    final Context context;
    final DownloadCallback callback;

    SourceCallback(Context context, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onDownloadUpdate(int progress, boolean completed, long downloadId, String filePath) {
        if (callback != null) {
            callback.onDownloadProgress(progress, completed, downloadId, filePath);
        } else if (completed) {
            Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDownloadStopped() {
        // Without a callback a stop is silent here; the shared stop has already shown its own
        // message by then.
        if (callback != null) {
            callback.onDownloadEvent();
        }
    }
}
