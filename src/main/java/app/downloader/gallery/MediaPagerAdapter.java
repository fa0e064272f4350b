package app.downloader.gallery;

import android.content.Context;

import androidx.fragment.app.Fragment;

import b.l.d.r;
import b.l.d.w;

import app.media.download.ui.MediaListFragment;
import app.media.download.ui.VideoDownloadFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

/**
 * Two pages. Position 0 is the download page and every other position is the media list.
 */
public class MediaPagerAdapter extends w {
    public static final int[] TAB_TITLES = new int[]{R.string.text_download, R.string.text_media};
    public final Context context;

    public MediaPagerAdapter(Context context, r fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment a(int position) {
        Fragment fragment;
        if (position == 0) {
            // A new fragment instance is created on each call.
            fragment = new VideoDownloadFragment();
        } else {
            fragment = new MediaListFragment();
        }
        return fragment;
    }

    @Override
    public int a() {
        // The page count follows TAB_TITLES, so adding a title adds a page that shows a
        // MediaListFragment.
        return TAB_TITLES.length;
    }
}
