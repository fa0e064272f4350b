/*
 * On each button press, reads the pasted link, builds a TopBuzzDownloader with it and the number
 * 12, and runs the downloader's inner DownloadTask on the downloader's own url field.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.downloader.gallery.core.common.sources.TopBuzzDownloader;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class ActivityTopBuzz extends AppCompatActivity {
    /**
     * Kept as a field so the click listener reads the text as it is at press time.
     */
    public EditText urlInput;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topbuzz);

        urlInput = findViewById(R.id.input_TopbuzzURL);
        Button downloadTopBuzzButton = findViewById(R.id.btn_downloadTopBuzz);

        RadioGroup radioGroup = findViewById(R.id.radiogroup_topbuzz);

        downloadTopBuzzButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String publicUrl = urlInput.getText().toString();
                TopBuzzDownloader downloadTask=new TopBuzzDownloader(ActivityTopBuzz.this,publicUrl,12L);
                // DownloadTask is an inner class, so it is created through the downloader it
                // belongs to. Each press builds a fresh downloader and task pair.
                downloadTask.new DownloadTask(null).execute(downloadTask.url);
            }
        });
    }


}
