/*
 * Supplies the pages of a tabbed pager: position 0 gets a new download fragment, and any other
 * position gets a new media list fragment.
 */
package app.downloader.gallery;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.media.download.ui.MediaListFragment;
import app.media.download.ui.VideoDownloadFragment;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class MediaPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count is this array's length, so adding a title adds a page, which getItem fills
     * with another media list fragment.
     */
    public static final int[] TAB_TITLES = new int[]{R.string.text_download, R.string.text_media};
    public final Context context;

    public MediaPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new VideoDownloadFragment();
        } else {
            fragment = new MediaListFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
