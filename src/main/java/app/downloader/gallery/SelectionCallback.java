/*
 * Drives the contextual action bar for multi-selection in the media list. It inflates delete and
 * select-all actions, opens the bulk delete confirmation, selects every item, and clears the
 * selection when the mode ends. The disabled flag blocks delete and skips that cleanup.
 */
package app.downloader.gallery;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import app.downloader.gallery.model.DownloadedMedia;
import app.media.download.ui.MediaListFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.ActivityMediaDownloader;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

import java.util.ArrayList;

public class SelectionCallback implements ActionMode.Callback {
    public boolean disabled;
    public DownloadAdapter adapter;

    public SelectionCallback(Context context, DownloadAdapter adapter, ArrayList<DownloadedMedia> items, boolean disabled) {
        this.adapter = adapter;
        this.disabled = disabled;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Both actions are forced onto the bar, not the overflow menu, each time the mode is
        // prepared.
        menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_item_selection, menu);
        return true;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                if (this.disabled) {
                    return false;
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(this.adapter.context);
                alert.setTitle("Delete");
                alert.setMessage("Do you want to delete?");
                alert.setPositiveButton("Yes", new SelectedDeleteListener(adapter));
                alert.setNegativeButton("No", new CancelDeleteListener(adapter));
                alert.show();
                break;
            case R.id.action_select_all:
                // Select-all sets the count straight to the list size and flags every item, so the
                // count and flags agree without toggling each row.
                adapter.selectedCount = adapter.items.size();
                for (int i = 0; i <= adapter.items.size() - 1; i++) {
                    adapter.items.get(i).selected = true;
                }
                if (MediaListFragment.selectionMode) {
                    // Only in selection mode, the adapter's action mode reference is dropped
                    // before the fragment refreshes its action mode.
                    adapter.actionMode = null;
                    adapter.fragment.updateActionMode();
                }
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (this.disabled) {
            return;
        }
        // Ending the mode clears all flags and the count. When a fragment is found, it then leaves
        // selection mode and drops the fragment's action mode reference.
        adapter.clearSelection();
        Fragment recentFragment = new ActivityMediaDownloader().getFragment(1);
        if (recentFragment != null) {
            MediaListFragment fragment = (MediaListFragment) recentFragment;
            MediaListFragment.selectionMode = false;
            if (fragment.actionMode != null) {
                fragment.actionMode = null;
            }
        }

    }
}
