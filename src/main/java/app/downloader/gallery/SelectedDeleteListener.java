/*
 * Positive-button handler for the bulk delete dialog. It deletes the file of every selected item,
 * then closes the action mode, clears the selection and has the fragment reload its media list.
 */
package app.downloader.gallery;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public class SelectedDeleteListener implements DialogInterface.OnClickListener{
    public final DownloadAdapter adapter;

    public SelectedDeleteListener(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {

        if (this.adapter.items != null) {
            int i = 0;
            // The wrap-up sits inside the loop on the last index, so it runs once, after every
            // file is handled. With an empty list it never runs, so no toast appears.
            while (i <= this.adapter.items.size() - 1) {
                if (this.adapter.items.get(i).selected) {
                    File file = new File(this.adapter.items.get(i).path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // after the last item: close the action mode and reload the list
                if (i == this.adapter.items.size() - 1) {
                    Toast.makeText(this.adapter.context, "File Deleted", Toast.LENGTH_SHORT).show();
                    if (this.adapter.actionMode != null) {
                        this.adapter.actionMode.finish();
                    }
                    this.adapter.clearSelection();
                    this.adapter.fragment.loadMediaFiles();
                }
                i++;
            }
        }
    }
}
