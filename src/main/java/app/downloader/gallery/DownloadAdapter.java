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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.o.n.k;
import c.c.a.o.p.c.i;
import c.c.a.o.p.c.l;
import app.downloader.gallery.model.DownloadedMedia;
import app.media.download.ui.MediaListFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Selection lives in each item's selected flag plus selectedCount. The two must change together,
 * or the "N selected" title drifts.
 */
public class DownloadAdapter extends RecyclerView.f<RecyclerView.c0> {

    public ArrayList<DownloadedMedia> items;
    public Context context;
    /**
     * Can be null. SelectionCallback clears it on select-all, so every use checks for null first.
     */
    public b.b.o.a_2 actionMode;
    public int selectedCount = 0;
    public MediaListFragment fragment;

    public DownloadAdapter(Context context, ArrayList<DownloadedMedia> items, b.b.o.a_2 actionMode, MediaListFragment fragment) {
        this.items = items;
        this.context = context;
        this.actionMode = actionMode;
        this.fragment = fragment;
    }
    @Override
    public RecyclerView.c0 b(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new DownloadViewHolder(LayoutInflater.from(context).inflate(R.layout.downloaded_model, parent, false));
    }

    public class DownloadViewHolder extends RecyclerView.c0 {
        public ImageView thumbnail, checkBox, shareButton, deleteButton;
        public RelativeLayout videoLayout;

        public DownloadViewHolder(View v) {
            super(v);
            // If any lookup or listener setup throws, the remaining fields stay null and those
            // listeners are never set.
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
                        // Single-item delete confirmation. Yes goes to DeleteItemListener and No
                        // to DismissListener.
                        b.b.k.k.a_2 alert = new b.b.k.k.a_2(outerAdapter().context);
                        alert.a.f = "Delete";
                        alert.a.h = "Do you want to delete";
                        alert.a.i = "yes";
                        alert.a.k = new DeleteItemListener(DownloadViewHolder.this);
                        alert.a.l = "No";
                        alert.a.n = new DismissListener(DownloadViewHolder.this);
                        alert.a();
                        alert.b();
                    }
                });

                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectionMode is static, so it is shared by every list. While it is on,
                        // a tap toggles selection instead of playing.
                        if(MediaListFragment.selectionMode){
                            outerAdapter().toggleSelection(c());
                            fragment.updateActionMode();
                        }else {
                            playVideo();
                        }
                    }
                });

                videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Turns selection mode on before toggling, so later taps select rather
                        // than play.
                        MediaListFragment.selectionMode = true;
                        outerAdapter().toggleSelection(c());
                        fragment.updateActionMode();
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            } catch (Exception ignored) {

            }
        }

        public void shareVideo() {
            Intent intent = new Intent("android.intent.action.SEND");
            Uri uri;
            // The authority string must match the FileProvider declared for the app. Below 23 a
            // plain file URI is used.
            if (Build.VERSION.SDK_INT >= 23) {
                uri = ((FileProvider.b_2) FileProvider.a(outerAdapter().context, "com.pelsatra.allvideodownloader.socialmedia.videodownloader.fileprovider"))
                        .a(new File(outerAdapter().items.get(c()).path));
                intent.addFlags(1);
            } else {
                uri = Uri.fromFile(new File(outerAdapter().items.get(c()).path));
            }
            intent.setType("video/*");
            intent.addFlags(1);
            intent.putExtra("android.intent.extra.STREAM", uri);
            // Nothing happens, not even a message, if no app can handle the share.
            if (intent.resolveActivity(outerAdapter().context.getPackageManager()) != null) {
                outerAdapter().context.startActivity(intent);
            }
        }

        public void playVideo() {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                Context mContext = outerAdapter().context;
                uri = ((FileProvider.b_2) FileProvider.a(mContext, "com.pelsatra.allvideodownloader.socialmedia.videodownloader.fileprovider"))
                        .a(new File(outerAdapter().items.get(c()).path));

                mContext.grantUriPermission(mContext.getPackageName(),uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(outerAdapter().items.get(c()).path));
            }
            Intent videoIntent = new Intent("android.intent.action.VIEW", uri);
            videoIntent.setDataAndType(uri, "video/*");
            videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Shows a toast when no installed app can play the video.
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
     * Flips one item and moves the count by exactly one. For example, selecting a third item sets
     * the title to "3 selected".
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
            actionMode.b(String.valueOf(selectedCount) + " selected");
        }
        a.a(pos, 1);
    }

    /**
     * Resets every flag and sets the count to 0. An empty list still zeroes the count.
     */
    public void clearSelection() {
        for (int i = 0; i <= this.items.size() - 1; i++) {
            this.items.get(i).selected = false;
        }
        this.selectedCount = 0;
        if (MediaListFragment.selectionMode) {
            fragment.updateActionMode();
        }
        a.b();
    }

    @Override
    public void b(RecyclerView.c0 holder, int position) {
        if (holder instanceof DownloadViewHolder) {
            DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
            try {
                File path = new File(this.items.get(position).path);
                c.c.a.b_2.b(this.context).a(path).a(new c.c.a.s.f().b(l.c_4,new i()).a(k.c_4).a(new c.c.a.t.b_2(String.valueOf(path.lastModified())))).a(viewHolder.thumbnail);
                // Both branches set visibility because holders are reused, and a stale checkmark
                // would otherwise remain.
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
    public int a() {
        // items must be non-null here.
        return this.items.size();
    }
}
