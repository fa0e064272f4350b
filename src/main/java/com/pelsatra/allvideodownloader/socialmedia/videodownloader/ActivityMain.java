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
public class ActivityMain extends AppCompatActivity implements View.OnClickListener {
    static final int[] BUTTONS = {R.id.btn_facebook, R.id.btn_instagram, R.id.btn_twitter, R.id.btn_vimeo,
            R.id.btn_quick_instagram, R.id.btn_quick_twitter, R.id.btn_quick_vimeo,
            R.id.btn_tiktok, R.id.btn_topbuzz, R.id.btn_dailymotion};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int button : BUTTONS) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_facebook:
                openSite("facebook");
                break;
            case R.id.btn_instagram:
                openSite("instagram");
                break;
            case R.id.btn_twitter:
                openSite("twitter");
                break;
            case R.id.btn_vimeo:
                openSite("vimeo");
                break;
            case R.id.btn_quick_instagram:
                startActivity(new Intent(this, ActivityInstagram.class));
                break;
            case R.id.btn_quick_twitter:
                startActivity(new Intent(this, ActivityTwitter.class));
                break;
            case R.id.btn_quick_vimeo:
                startActivity(new Intent(this, ActivityVimeo.class));
                break;
            case R.id.btn_tiktok:
                startActivity(new Intent(this, ActivityTiktok.class));
                break;
            case R.id.btn_topbuzz:
                startActivity(new Intent(this, ActivityTopBuzz.class));
                break;
            case R.id.btn_dailymotion:
                startActivity(new Intent(this, ActivityDailyMotion.class));
                break;
        }
    }

    void openSite(String name) {
        startActivity(new Intent(this, ActivityMediaDownloader.class)
                .putExtra(ActivityMediaDownloader.EXTRA_DOWNLOADER_NAME, name));
    }
}
