/*
 * Lets the user paste a link and start a TwitterDownloader, which reports back through the
 * DownloadCallback methods here. Each progress report stores the download id and file path and
 * updates the progress panel on the UI thread. The cancel dialog reads those two fields to remove
 * the DownloadManager entry and delete the partial file. The static isDownloading flag blocks new
 * downloads and back navigation while set; progress reports set it, and cancellation,
 * onDownloadEvent and a finished report clear it.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.downloader.gallery.core.common.sources.TwitterDownloader;
import app.downloader.gallery.core.common.callback.DownloadCallback;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

import java.io.File;

public class ActivityTwitter extends AppCompatActivity implements DownloadCallback {
    public EditText urlInput;
    public Button downloadButton;
    public ProgressBar progressBar;
    public RelativeLayout downloadLayout;
    public TextView progressText;
    public Button cancelButton;
    /**
     * Refreshed by every progress report; it is the id handed to DownloadManager.remove on cancel.
     */
    public long downloadId;
    /**
     * Path of the partial file deleted on cancel. It is null until a progress report supplies one.
     */
    public String filePath;
    /**
     * Static, so all instances of this activity share one value, and it survives the activity
     * being recreated.
     */
    public static boolean isDownloading = false;

    public final void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download");
        builder.setMessage("Do you want to cancle Download ?");
        // The dialog cannot be dismissed by tapping outside; the user must choose Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                downloadLayout.setVisibility(View.GONE);
                progressBar.setProgress(0);
                // Resets the text to the same "n/100" form progress reports write, here "0/100".
                progressText.setText(String.format("%s/100", String.valueOf(0)));
                // The panel is always reset, but removal and file deletion happen only while a
                // download is marked active.
                if (isDownloading) {
                    isDownloading = false;
                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    if (downloadManager != null) {
                        downloadManager.remove(downloadId);
                    }
                    if (filePath != null) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onDownloadEvent() {
        // Only the flag is cleared here; the panel is left as it is.
        isDownloading = false;
    }

    @Override
    public void onBackPressed() {
        // Back is refused while a download is active; the user must cancel it or wait for the
        // finished report.
        if (isDownloading) {
            Toast.makeText(this, "Please Wait Downloading Video", Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter);

        initViews();

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Further presses are ignored while a download runs, so the id and path fields
                // belong to a single download.
                if (isDownloading) return;
                String instagramUrl = urlInput.getText().toString();
                new TwitterDownloader(ActivityTwitter.this,
                        instagramUrl,
                        ActivityTwitter.this).startDownload();
            }
        });
    }

    private void initViews() {
        urlInput = findViewById(R.id.input_TwitterURL);
        downloadButton = findViewById(R.id.btn_downloadTwitterVideo);
        downloadLayout = findViewById(R.id.download_lay);
        progressBar = findViewById(R.id.progressBar_download);
        progressText = findViewById(R.id.text_down_progress);
        progressBar.setMax(100);
        cancelButton = findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    @Override
    public void onDownloadProgress(final int progress, boolean finished, long downloadId, String filePath) {
        // Copied into a final local so the anonymous Runnable can read it.
        final boolean finished2 = finished;
        // Updated on the calling thread before posting, so a finished report has already cleared
        // the flag. runOnUiThread runs the block at once on the UI thread, or queues it when
        // called from another thread.
        isDownloading = !finished2;
        this.downloadId = downloadId;
        this.filePath = filePath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No reset of the flag is needed in this branch, because it was already set false
                // above for a finished report.
                if (finished2) {

                    downloadLayout.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    progressText.setText(String.format("%s/100", String.valueOf(0)));
                    Toast.makeText(ActivityTwitter.this, "Download Completed", Toast.LENGTH_SHORT).show();
                } else if (isDownloading) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    // With max 100, a report of 75 fills three quarters of the bar and shows
                    // "75/100".
                    progressBar.setProgress(progress);
                    progressText.setText(String.format("%s/100", String.valueOf(progress)));
                }
            }
        });
    }
}
