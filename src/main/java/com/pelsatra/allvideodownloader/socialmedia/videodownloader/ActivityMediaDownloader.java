/*
 * Builds a two-tab pager for one site. It keeps the site name and the fragment manager in static
 * fields, so the pages and other code can reach them without a reference to this instance.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.downloader.gallery.MediaPagerAdapter;

import com.google.android.material.tabs.TabLayout;

/**
 * A site's screen: the Download and Media tabs of the site named by downloaderName.
 */
public class ActivityMediaDownloader extends AppCompatActivity {
    public static final String EXTRA_DOWNLOADER_NAME = "downloaderName";
    /**
     * "facebook", "instagram", "twitter" or "vimeo": read by both pages.
     */
    public static String downloaderName;
    /**
     * The pages of the screen shown last. Static, so getFragment answers on any instance.
     */
    private static FragmentManager pages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because that call can recreate saved pages, which read
        // downloaderName.
        downloaderName = getIntent().getStringExtra(EXTRA_DOWNLOADER_NAME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_downloader);
        pages = getSupportFragmentManager();
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MediaPagerAdapter(this, pages));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles are set afterwards
        // to keep them.
        for (int i = 0; i < MediaPagerAdapter.TAB_TITLES.length; i++) {
            tabs.getTabAt(i).setText(MediaPagerAdapter.TAB_TITLES[i]);
        }
    }

    /**
     * The live page at a position of the pager, or null before it is made.
     */
    public Fragment getFragment(int position) {
        // Finds a page by the tag android:switcher:<pager id>:<position>, the form
        // FragmentPagerAdapter gives its pages; it answers for the screen opened last, even when
        // called on another instance.
        return pages == null ? null : pages.findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }
}
