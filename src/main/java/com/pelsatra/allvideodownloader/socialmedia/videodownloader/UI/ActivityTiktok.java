/*
 * Reads a pasted link, builds a TiktokDownloader for it, and runs the downloader's inner
 * DownloadTask on the downloader's url field, forced to https.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.downloader.gallery.core.common.sources.TiktokDownloader;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class ActivityTiktok extends AppCompatActivity{

    public EditText urlInput;
    public Button downloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok);

        urlInput = findViewById(R.id.input_TiktokURL);
        downloadButton = findViewById(R.id.btn_downloadTiktokVideo);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tiktokURL = urlInput.getText().toString();
                TiktokDownloader downloadTask = new TiktokDownloader(ActivityTiktok.this, tiktokURL);
                downloadTask.new DownloadTask(null).execute(downloadTask.url.contains("https") ? downloadTask.url : downloadTask.url.replace("http", "https"));
            }
        });
    }
}
