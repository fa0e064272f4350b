/*
 * Shows the files already saved for the current downloader in a two-column grid. onCreateView
 * picks a per-service directory in the app's external files area from
 * ActivityMediaDownloader.downloaderName and calls loadMediaFiles. That load runs again each time
 * the page becomes visible, so files saved since then are picked up. Each load rebuilds the item
 * list and a new DownloadAdapter. updateActionMode starts or ends the contextual action mode from
 * the adapter's selectedCount and keeps the fragment's and the adapter's mode reference in step.
 */
package app.media.download.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import app.downloader.gallery.DownloadAdapter;
import app.downloader.gallery.SelectionCallback;
import app.downloader.gallery.model.DownloadedMedia;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.ActivityMediaDownloader;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class MediaListFragment extends Fragment {

    public Context context;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public File mediaDir;
    public DownloadAdapter adapter;
    public ArrayList<DownloadedMedia> mediaItems;
    /**
     * Static, so it is shared by all instances; updateActionMode sets it false when the last
     * selection is cleared.
     */
    public static boolean selectionMode = false;
    /**
     * Null whenever no contextual mode is active; updateActionMode uses that null test to decide
     * whether to start or finish one.
     */
    public ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        context = getContext();
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyText = view.findViewById(R.id.no_download_text);
        mediaItems = new ArrayList<>();
        // An unrecognised downloaderName matches no case and leaves mediaDir null, so
        // loadMediaFiles just shows the empty text.
        switch (ActivityMediaDownloader.downloaderName) {
            case "facebook":
                // getExternalFilesDir creates the folder if needed and returns null when external
                // storage is unavailable, which loadMediaFiles treats like a missing directory.
                mediaDir = context.getExternalFilesDir("Facebook Media");
                break;
            case "instagram":
                mediaDir = context.getExternalFilesDir("Instagram Media");
                break;
            case "twitter":
                mediaDir = context.getExternalFilesDir("Twitter Media");
                break;
            case "vimeo":
                mediaDir = context.getExternalFilesDir("Vimeo Media");
                break;
        }
        loadMediaFiles();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_)
    {
        super.setUserVisibleHint(isFragmentVisible_);
        // Only the becoming-visible transition reloads, so swiping back to this page refreshes the
        // list from disk.
        if (isFragmentVisible_)
            loadMediaFiles();
    }

    /**
     * Each call builds a fresh list and adapter rather than updating the old ones, so anything
     * held by the previous adapter is not carried over.
     */
    public void loadMediaFiles()
    {
        mediaItems = new ArrayList<>();
        mediaItems.clear();
        if (mediaDir != null && mediaDir.isDirectory()) {
            File[] files = mediaDir.listFiles();
            // listFiles returns null on an I/O error; that case and an empty folder both still get
            // an adapter over the empty list, so the grid is cleared of stale items.
            if (files != null && files.length > 0) {
                emptyText.setVisibility(View.GONE);
                for (File file : files) {
                    mediaItems.add(new DownloadedMedia(file.getName(), file.getAbsolutePath(), false));
                }
                // Two spans give two cards per row; the layout manager is only set on the
                // non-empty path.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                adapter = new DownloadAdapter(context, mediaItems, actionMode, this);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                adapter = new DownloadAdapter(context, mediaItems, actionMode, this);
            }
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

     /**
      * Example: selecting two items with no mode open starts a support action mode titled "2
      * selected"; deselecting both drops the count to 0, which finishes the mode and nulls the
      * field.
      */
     public void updateActionMode() {
        boolean hasSelectedItems = adapter.selectedCount > 0;
        if (hasSelectedItems && actionMode == null) {
            // The same mode object is stored on the adapter too, so both sides see the live mode.
            actionMode = adapter.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new SelectionCallback(getActivity(), adapter, mediaItems,false));

        } else if (!hasSelectedItems && actionMode != null) {
            selectionMode = false;
            actionMode.finish();
            if (actionMode != null) actionMode = null;
        }
        if (actionMode != null)
            actionMode.setTitle(String.valueOf(adapter.selectedCount) + " selected");
    }
}
