/*
 * Presents the privacy conditions. Checking the box shows or hides the continue button, and
 * continuing opens the main screen and stores "isagreed" as false in the "isaccepted" preferences.
 * That is the same flag the launcher reads to decide whether to show this screen again. Two other
 * taps open the policy screen or an app store page in an external app.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.ActivityMain;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class ActivityPrivacyCondition extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_conditions);

        final RelativeLayout contineButton = (RelativeLayout) findViewById(R.id.continue_btn);
        contineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPrivacyCondition.this, ActivityMain.class));
                SharedPreferences.Editor editor = getSharedPreferences("isaccepted", MODE_PRIVATE).edit();
                // Writing false makes the launcher go straight to the main screen on later starts.
                // apply() saves in the background, so the write is not waited for before
                // finishing.
                editor.putBoolean("isagreed", false);
                editor.apply();
                // Finishing means pressing back on the main screen does not reopen the conditions.
                finish();


            }
        });
        findViewById(R.id.privacy_policy_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityPrivacyCondition.this, ActivityPrivacyPolicy.class));

            }
        });
        findViewById(R.id.image_more_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentt = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));

                // Starts the view intent only when some installed activity can handle it, because
                // startActivity with no handler throws ActivityNotFoundException.
                if (intentt.resolveActivity(getPackageManager()) != null) {
                    startActivity(intentt);
                }

            }

        });
        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                // 0 is View.VISIBLE and 8 is View.GONE, so unchecking hides continue again and
                // frees its space in the layout.
                contineButton.setVisibility(z ? 0 : 8);
            }
        });
    }
}
