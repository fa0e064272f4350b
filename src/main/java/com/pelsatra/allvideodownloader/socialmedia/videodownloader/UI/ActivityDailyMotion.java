/*
 * Takes a pasted video link and a quality chosen from a radio group, and builds a
 * DailymotionDownloader with both. On each button press it cuts the video id out of the
 * downloader's url field and runs the downloader's inner DownloadTask with that id. The click
 * handler calls activeteRoundButtn before anything else, because the quality label is read from
 * the selectedRadio field that method fills.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.downloader.gallery.core.common.sources.DailymotionDownloader;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class ActivityDailyMotion extends AppCompatActivity {
    public RadioGroup radioGroup;
    /**
     * Holds the last checked button across clicks. It stays null until a click happens while some
     * button in the group is checked.
     */
    public RadioButton selectedRadio = null;
    public EditText urlInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion);

        urlInput = findViewById(R.id.input_DailymotionURL);
        radioGroup=findViewById(R.id.radiogroup_dailymotion);
        Button downloadDailymotionButton = findViewById(R.id.btn_downloadDailymotion);

        downloadDailymotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeteRoundButtn();
                // Takes the visible label of the remembered radio button as the quality string for
                // the downloader.
                String Quality=selectedRadio.getText().toString();
                String publicUrl = urlInput.getText().toString();
                DailymotionDownloader downloadTask=new DailymotionDownloader(ActivityDailyMotion.this,Quality,publicUrl,12);
                DailymotionDownloader.DownloadTask task = downloadTask.new DownloadTask(null);
                String url = downloadTask.url;
                // drop the query string; the last path segment is the video id
                String videoPath;
                if (url.contains("?")) {
                    videoPath = url.substring(url.indexOf("video/") + 1, url.indexOf("?"));
                } else {
                    videoPath = url.substring(url.indexOf("video/") + 1);
                }
                task.execute(videoPath.substring(videoPath.lastIndexOf("/") + 1));
            }
        });
    }

    private void activeteRoundButtn() {
        // -1 means no button is checked; selectedRadio then keeps whatever it held from an earlier
        // click.
        if(radioGroup.getCheckedRadioButtonId() != -1) {
            int id= radioGroup.getCheckedRadioButtonId();
            selectedRadio = findViewById(id);
        }

    }


}
