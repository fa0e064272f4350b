/*
 * Negative-button handler for the bulk delete dialog: it closes the dialog and, when a selection
 * action mode is open, finishes that mode too.
 */
package app.downloader.gallery;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener{
    public final DownloadAdapter adapter;

    public CancelDeleteListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface Dialog, int which) {
        Dialog.dismiss();
        if (this.adapter.actionMode != null) {
            this.adapter.actionMode.finish();
        }
    }
}
