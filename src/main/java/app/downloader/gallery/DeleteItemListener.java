/*
 * Positive-button handler for the single-item delete dialog. It deletes the file behind the
 * holder's row, then removes the row and updates the adapter's selection count and the fragment's
 * action mode to match.
 */
package app.downloader.gallery;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public class DeleteItemListener implements DialogInterface.OnClickListener {
    public final DownloadAdapter.DownloadViewHolder holder;

    public DeleteItemListener(DownloadAdapter.DownloadViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    public void onClick(DialogInterface Dialog, int which) {
        File videoFile = new File(holder.outerAdapter().items.get(this.holder.getAdapterPosition()).path);
        // When the file is already gone, nothing in the list changes, so the row stays visible.
        if (videoFile.exists()) {
            videoFile.delete();
            Toast.makeText(holder.outerAdapter().context, "File Deleted", Toast.LENGTH_SHORT).show();
            // The selected flag is read before the item is removed from the list, so a selected
            // row's share of selectedCount goes away with the row.
            if (this.holder.outerAdapter().items.get(this.holder.getAdapterPosition()).selected)
                this.holder.outerAdapter().selectedCount--;
            this.holder.outerAdapter().items.remove(this.holder.getAdapterPosition());
            this.holder.outerAdapter().notifyItemRangeRemoved(this.holder.getAdapterPosition(), 1);
            this.holder.outerAdapter().notifyDataSetChanged();
            this.holder.outerAdapter().fragment.updateActionMode();
        }
    }
}
