/*
 * Shows a splash layout for two seconds, then opens either the privacy conditions screen or the
 * main screen depending on a stored flag, and closes itself.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.ActivityMain;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class ActivityLauncher extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        SharedPreferences sharedPreferences = getSharedPreferences("isaccepted", MODE_PRIVATE);
        // "isagreed" stays true until the conditions have been accepted
        final boolean agreed = sharedPreferences.getBoolean("isagreed", true);

        // A Handler built with the no-argument constructor binds to the looper of the thread
        // running onCreate, the main thread, so the Runnable runs there after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (agreed) {
                    startActivity(new Intent(ActivityLauncher.this, ActivityPrivacyCondition.class));
                } else {
                    startActivity(new Intent(ActivityLauncher.this, ActivityMain.class));
                }
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 2000);
    }
}
