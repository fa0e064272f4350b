/*
 * Shows downloaded media files in a RecyclerView, with a Glide thumbnail per row and a check mark
 * on selected rows. Each row's listeners handle share, delete, tap and long press. A long press
 * turns on the fragment's static selectionMode, after which taps toggle selection instead of
 * playing the file. Selection is each item's selected flag plus the running selectedCount, and
 * every path that changes one also changes the other.
 */
package app.downloader.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import app.downloader.gallery.model.DownloadedMedia;
import app.media.download.ui.MediaListFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list reference is stored as passed, and the delete listeners remove entries from it
     * directly.
     */
    public ArrayList<DownloadedMedia> items;
    public Context context;
    /**
     * May be null, and each use of it checks first; select-all in SelectionCallback sets it to
     * null.
     */
    public ActionMode actionMode;
    /**
     * Number of flagged items, shown in the action mode title as "N selected".
     */
    public int selectedCount = 0;
    public MediaListFragment fragment;

    public DownloadAdapter(Context context, ArrayList<DownloadedMedia> items, ActionMode actionMode, MediaListFragment fragment) {
        this.items = items;
        this.context = context;
        this.actionMode = actionMode;
        this.fragment = fragment;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(context).inflate(R.layout.downloaded_model, parent, false));
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, checkBox, shareButton, deleteButton;
        public RelativeLayout videoLayout;

        /**
         * Listeners are attached once per holder and read getAdapterPosition at click time, so
         * they act on whatever item the recycled holder is currently bound to.
         */
        public DownloadViewHolder(View v) {
            super(v);
            // Any exception here is swallowed, for example a view missing from the layout, and
            // listeners after the failing line stay unattached.
            try {
                checkBox = v.findViewById(R.id.img_check);
                thumbnail = v.findViewById(R.id.gif_thumbnail);
                videoLayout = v.findViewById(R.id.video_lay);
                shareButton = v.findViewById(R.id.drafy_video_share);
                deleteButton = v.findViewById(R.id.drafy_video_delete);

                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareVideo();
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder alert = new AlertDialog.Builder(outerAdapter().context);
                        alert.setTitle("Delete");
                        alert.setMessage("Do you want to delete");
                        alert.setPositiveButton("yes", new DeleteItemListener(DownloadViewHolder.this));
                        alert.setNegativeButton("No", new DismissListener(DownloadViewHolder.this));
                        alert.show();
                    }
                });

                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In selection mode a tap toggles the row and refreshes the fragment's
                        // action mode; otherwise it opens the video.
                        if(MediaListFragment.selectionMode){
                            outerAdapter().toggleSelection(getAdapterPosition());
                            fragment.updateActionMode();
                        }else {
                            playVideo();
                        }
                    }
                });

                videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press always enters selection mode and toggles the pressed row;
                        // returning true consumes the event, so no ordinary click follows.
                        MediaListFragment.selectionMode = true;
                        outerAdapter().toggleSelection(getAdapterPosition());
                        fragment.updateActionMode();
                        return true;
                    }
                });
            } catch (Exception ignored) {

            }
        }

        public void shareVideo() {
            Intent intent = new Intent("android.intent.action.SEND");
            Uri uri;
            if (Build.VERSION.SDK_INT >= 23) {
                uri = FileProvider.getUriForFile(outerAdapter().context, "com.pelsatra.allvideodownloader.socialmedia.videodownloader.fileprovider",
                        new File(outerAdapter().items.get(getAdapterPosition()).path));
                intent.addFlags(1);
            } else {
                uri = Uri.fromFile(new File(outerAdapter().items.get(getAdapterPosition()).path));
            }
            intent.setType("video/*");
            intent.addFlags(1);
            intent.putExtra("android.intent.extra.STREAM", uri);
            if (intent.resolveActivity(outerAdapter().context.getPackageManager()) != null) {
                outerAdapter().context.startActivity(intent);
            }
        }

        /**
         * Opens the row's file with ACTION_VIEW. From API 24 a FileProvider content URI is needed,
         * because file URIs passed to other apps throw there; below that a plain file URI is used.
         */
        public void playVideo() {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                Context mContext = outerAdapter().context;
                uri = FileProvider.getUriForFile(mContext, "com.pelsatra.allvideodownloader.socialmedia.videodownloader.fileprovider",
                        new File(outerAdapter().items.get(getAdapterPosition()).path));

                mContext.grantUriPermission(mContext.getPackageName(),uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(outerAdapter().items.get(getAdapterPosition()).path));
            }
            Intent videoIntent = new Intent("android.intent.action.VIEW", uri);
            videoIntent.setDataAndType(uri, "video/*");
            videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Unlike sharing, a missing handler is reported to the user with a toast.
            if (videoIntent.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(videoIntent);
            else
                Toast.makeText(context, "can not play video", Toast.LENGTH_SHORT).show();
        }

        final DownloadAdapter outerAdapter() {
            return DownloadAdapter.this;
        }
    }

    /**
     * Flips one item's flag and moves selectedCount one step the same way, retitles the action
     * mode if present, and rebinds only that row. Example: with 2 selected, tapping an unselected
     * row gives "3 selected".
     */
    public void toggleSelection(int pos) {
        if (items.get(pos).selected) {
            items.get(pos).selected = false;
            selectedCount = selectedCount - 1;
        } else {
            items.get(pos).selected = true;
            selectedCount = selectedCount + 1;
        }
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selectedCount) + " selected");
        }
        notifyItemRangeChanged(pos, 1);
    }

    /**
     * Resets every flag and the count together. The fragment refreshes its action mode only while
     * selection mode is on, and the whole list is redrawn to hide all check marks.
     */
    public void clearSelection() {
        for (int i = 0; i <= this.items.size() - 1; i++) {
            this.items.get(i).selected = false;
        }
        this.selectedCount = 0;
        if (MediaListFragment.selectionMode) {
            fragment.updateActionMode();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadViewHolder) {
            DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
            // A failure while loading or binding one row is swallowed, so the other rows still
            // bind.
            try {
                File path = new File(this.items.get(position).path);
                // The file's last-modified time is part of the cache key, so a file rewritten at
                // the same path gets a fresh thumbnail.
                Glide.with(this.context).load(path).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA).signature(new ObjectKey(String.valueOf(path.lastModified())))).into(viewHolder.thumbnail);
                // Visibility is set both ways on every bind because holders are recycled across
                // rows.
                if (this.items.get(position).selected) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
