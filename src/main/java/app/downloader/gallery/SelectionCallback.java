package app.downloader.gallery;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import b.b.k.k;

import app.downloader.gallery.model.DownloadedMedia;
import app.media.download.ui.MediaListFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.ActivityMediaDownloader;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

import java.util.ArrayList;

/**
 * Callbacks for the multi-select action mode. When disabled is set, Delete shows no dialog and
 * finishing skips the reset.
 */
public class SelectionCallback implements b.b.o.a_2.a_3 {
    public boolean disabled;
    public DownloadAdapter adapter;

    /**
     * context and items are accepted but not stored.
     */
    public SelectionCallback(Context context, DownloadAdapter adapter, ArrayList<DownloadedMedia> items, boolean disabled) {
        this.adapter = adapter;
        this.disabled = disabled;
    }

    public boolean a(b.b.o.a_2 mode, Menu menu) {
        menu.findItem(R.id.action_delete).setShowAsAction(2);
        menu.findItem(R.id.action_select_all).setShowAsAction(2);
        return true;
    }

    public boolean b(b.b.o.a_2 mode, Menu menu) {
        mode.d().inflate(R.menu.menu_item_selection, menu);
        return true;
    }

    /**
     * Returns false for every item, including the ones it handles.
     */
    public boolean a(b.b.o.a_2 mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                if (this.disabled) {
                    return false;
                }
                k.a_2 alert = new k.a_2(this.adapter.context);
                alert.a.f = "Delete";
                alert.a.h = "Do you want to delete?";
                alert.a.i = "Yes";
                alert.a.k = new SelectedDeleteListener(adapter);
                alert.a.l = "No";
                alert.a.n = new CancelDeleteListener(adapter);
                alert.a();
                alert.b();
                break;
            case R.id.action_select_all:
                // The count is set to the list size, so it matches the flags set below. For
                // example, 5 items gives selectedCount 5.
                adapter.selectedCount = adapter.items.size();
                for (int i = 0; i <= adapter.items.size() - 1; i++) {
                    adapter.items.get(i).selected = true;
                }
                if (MediaListFragment.selectionMode) {
                    // actionMode is cleared before updateActionMode() is called.
                    adapter.actionMode = null;
                    adapter.fragment.updateActionMode();
                }
                adapter.a.b();
                break;
        }
        return false;
    }

    @Override
    public void a(b.b.o.a_2 mode) {
        if (this.disabled) {
            return;
        }
        // Clears the selection first, so no item stays checked after the mode ends.
        adapter.clearSelection();
        Fragment recentFragment = new ActivityMediaDownloader().getFragment(1);
        if (recentFragment != null) {
            MediaListFragment fragment = (MediaListFragment) recentFragment;
            // The static selectionMode is reset only when getFragment(1) returns a fragment.
            MediaListFragment.selectionMode = false;
            if (fragment.actionMode != null) {
                fragment.actionMode = null;
            }
        }

    }
}
