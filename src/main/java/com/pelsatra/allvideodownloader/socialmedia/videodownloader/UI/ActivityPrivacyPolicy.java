/*
 * Only shows the policy layout, with no logic or state; the launch test expects its text in a
 * ScrollView's first child.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

/**
 * The app's privacy policy, in a view that scrolls.
 */
public class ActivityPrivacyPolicy extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
