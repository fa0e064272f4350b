/*
 * Answers the confirm button of the cancel-download dialog by resetting the fragment's progress
 * row and, only while the shared downloadInProgress flag is set, clearing it, removing the
 * fragment's downloadId job from the system DownloadManager and deleting any file at
 * downloadedFilePath.
 */
package app.media.download.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.io.File;

public class CancelDownloadListener implements android.content.DialogInterface.OnClickListener {
    public final VideoDownloadFragment fragment;

    public CancelDownloadListener(VideoDownloadFragment fragment_) {
        this.fragment = fragment_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.downloadLayout.setVisibility(View.GONE);
        fragment.progressBar.setProgress(0);
        fragment.progressText.setText(String.format("%s/100", String.valueOf(0)));

        // The view reset above runs regardless, so the row is hidden even when no download is
        // tracked.
        if (VideoDownloadFragment.downloadInProgress) {
            VideoDownloadFragment.downloadInProgress = false;
            DownloadManager dm = (DownloadManager) fragment.context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null)
                dm.remove(fragment.downloadId);

            if (fragment.downloadedFilePath != null) {
                File file = new File(fragment.downloadedFilePath);
                if (file.exists())
                    file.delete();
            }
        }
        dialog.dismiss();
    }
}
