/*
 * Negative-button handler for the single-item delete dialog that only dismisses it, leaving rows
 * and files untouched.
 */
package app.downloader.gallery;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(DownloadAdapter.DownloadViewHolder holder) {
    }

    public void onClick(DialogInterface Dialog, int which) {
        Dialog.dismiss();
    }
}
