/*
 * Start screen whose buttons are each bound once in onCreate to open a screen. The four site
 * buttons open the same tabbed screen and differ only in the site name put in the intent. The
 * other buttons open their own screens with no extra.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityDailyMotion;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityInstagram;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTiktok;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTopBuzz;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTwitter;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityVimeo;

/**
 * Main screen: one button for each download screen.
 */
public class ActivityMain extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each site name given here must be one that ActivityMediaDownloader and its pages handle:
        // facebook, instagram, twitter or vimeo.
        open(R.id.btn_facebook, ActivityMediaDownloader.class, "facebook");
        open(R.id.btn_instagram, ActivityMediaDownloader.class, "instagram");
        open(R.id.btn_twitter, ActivityMediaDownloader.class, "twitter");
        open(R.id.btn_vimeo, ActivityMediaDownloader.class, "vimeo");
        open(R.id.btn_quick_instagram, ActivityInstagram.class, null);
        open(R.id.btn_quick_twitter, ActivityTwitter.class, null);
        open(R.id.btn_quick_vimeo, ActivityVimeo.class, null);
        open(R.id.btn_tiktok, ActivityTiktok.class, null);
        open(R.id.btn_topbuzz, ActivityTopBuzz.class, null);
        open(R.id.btn_dailymotion, ActivityDailyMotion.class, null);
    }

    /**
     * The button opens the screen; a site screen is told its site as downloaderName.
     */
    void open(int button, final Class<?> screen, final String site) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMain.this, screen);
                // A null site adds no extra, so a screen opened this way reads null for
                // downloaderName.
                if (site != null) {
                    intent.putExtra(ActivityMediaDownloader.EXTRA_DOWNLOADER_NAME, site);
                }
                startActivity(intent);
            }
        });
    }
}
