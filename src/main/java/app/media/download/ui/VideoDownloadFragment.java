/*
 * Screen where the user pastes a link and downloads it through the service chosen by
 * ActivityMediaDownloader.downloaderName. The download button either shows a ready interstitial ad
 * on every third click, deferring startDownload to the ad's dismissal, or starts at once.
 * startDownload shows a blocking spinner and hands the link to the matching downloader with this
 * fragment as its DownloadCallback. The downloader reports back through onDownloadUpdate, which
 * drives the progress row and the static downloadInProgress flag, or through onDownloadStopped.
 * The cancel dialog uses the stored downloadId and downloadedFilePath to undo a running download.
 */
package app.media.download.ui;

import android.app.ProgressDialog;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import app.media.download.callback.DownloadCallback;
import app.media.download.source.FacebookDownloader;
import app.media.download.source.InstagramDownloader;
import app.media.download.source.TwitterDownloader;
import app.media.download.source.VimeoDownloader;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.ActivityMediaDownloader;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.R;

public class VideoDownloadFragment extends Fragment implements DownloadCallback {

    public EditText urlInput;
    public Button cancelButton;
    public RelativeLayout downloadLayout;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Static, so it is shared by all instances and read by CancelDownloadListener; while true, the
     * download button does nothing.
     */
    public static boolean downloadInProgress = false;
    /**
     * Together with downloadedFilePath, holds the last values reported by onDownloadUpdate;
     * CancelDownloadListener uses them to remove the job and delete its file.
     */
    public long downloadId;
    public String downloadedFilePath;
    public ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    public Context context;
    /**
     * clickCount starts at 1 and is checked before incrementing, so the ad can show on the third,
     * sixth and later multiple-of-three clicks; reviewCounter holds the stored count read when the
     * view was created.
     */
    public int clickCount = 1, reviewCounter = 1;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        if (context != null) {
            // The stored counter is read before being bumped, so the first creation sees 1 and
            // writes 2, and the fifth sees 5, which is when onDownloadUpdate may ask for a review.
            preferences = context.getSharedPreferences("reviewcount", Context.MODE_PRIVATE);
            reviewCounter = preferences.getInt("mycounter", 1);
            preferencesEditor = preferences.edit();
            preferencesEditor.putInt("mycounter", (reviewCounter + 1));
            preferencesEditor.apply();
        }
        View v = inflater.inflate(R.layout.fragment_video_downloader, container, false);
        urlInput = v.findViewById(R.id.input_FbURL);
        Button downloadBtn = v.findViewById(R.id.button_download);
        Button pasteLinkBtn = v.findViewById(R.id.buttonpaste_link);
        pasteLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only plain-text clips are pasted; anything else leaves the input unchanged.
                if (clipboard != null && clipboard.hasPrimaryClip() &&
                        clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    String txt = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                    urlInput.setText(txt);
                }
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!downloadInProgress) {
                    // The ad path skips startDownload here; onInterstitialDismissed starts it once
                    // the user closes the ad, so the click's download still happens.
                    if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated() && clickCount % 3 == 0) {
                        interstitialAd.show();
                    } else {
                        startDownload();
                        // A direct start with no ad loaded also requests a new ad, so one may be
                        // ready for a later third click.
                        if (interstitialAd != null && !interstitialAd.isAdLoaded())
                            loadInterstitialAd(VideoDownloadFragment.this);
                    }
                    // Counted on both paths, but only while no download is running.
                    clickCount++;
                }
            }
        });
        downloadLayout = v.findViewById(R.id.download_lay);
        progressBar = v.findViewById(R.id.progressBar_download);
        // Max 100 matches the "%s/100" label written alongside the bar.
        progressBar.setMax(100);
        progressText = v.findViewById(R.id.text_down_progress);
        cancelButton = v.findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Download");
                builder.setMessage("Do you want to cancle Download ?");
                // Not cancelable, so the dialog closes only through Yes or No, and each of their
                // listeners dismisses it.
                builder.setCancelable(false);
                CancelDownloadListener yesListener = new CancelDownloadListener(VideoDownloadFragment.this);
                builder.setPositiveButton("Yes", yesListener);
                DismissDialogListener noListener = new DismissDialogListener(VideoDownloadFragment.this);
                builder.setNegativeButton("No", noListener);
                builder.show();
            }
        });
        // The first ad is requested as soon as the view is built, so one may be loaded by the
        // third click.
        interstitialAd = new InterstitialAd(getContext(), getResources().getString(R.string.interstitial_id));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
        return v;
    }
    public InterstitialAdListener adListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Dismissal is the only ad event that acts: it runs the download deferred by the click
            // handler and requests a fresh ad for the next third click.
            startDownloadAfterAd(VideoDownloadFragment.this);
            loadInterstitialAd(VideoDownloadFragment.this);
        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    public static void startDownloadAfterAd(VideoDownloadFragment fragment) {
        fragment.startDownload();
    }

    /**
     * The spinner stays up until onDownloadUpdate or onDownloadStopped dismisses it. Each branch
     * reads the URL text, and any exception thrown while constructing or starting the downloader
     * is reported through onDownloadStopped so the spinner is cleared.
     */
    public final void startDownload() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait fetching video...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.show();
        switch (ActivityMediaDownloader.downloaderName) {
            case "facebook":
                try {
                    String fURL = urlInput.getText().toString();
                    FacebookDownloader fbDownloader = new FacebookDownloader(context, fURL, this);
                    fbDownloader.new FetchTask(null).execute(fbDownloader.url);
                } catch (Exception e) {
                    onDownloadStopped();
                }
                break;
            case "instagram":
                try {
                    String iURL = urlInput.getText().toString();
                    InstagramDownloader igDownloader = new InstagramDownloader(context, iURL, this);
                    igDownloader.new FetchTask(null).execute(igDownloader.url);
                } catch (Exception e) {
                    onDownloadStopped();
                }
                break;
            // Facebook, Instagram and Vimeo run an inner FetchTask on the downloader's url, while
            // Twitter uses its own download method.
            case "twitter":
                try {
                    String fURL = urlInput.getText().toString();
                    TwitterDownloader twDownloader = new TwitterDownloader(context, fURL, this);
                    twDownloader.download();
                } catch (Exception e) {
                    onDownloadStopped();
                }
                break;
            case "vimeo":
                try {
                    String fURL = urlInput.getText().toString();
                    VimeoDownloader vmDownloader = new VimeoDownloader(context, fURL, this);
                    vmDownloader.new FetchTask(null).execute(vmDownloader.url);
                } catch (Exception e) {
                    onDownloadStopped();
                }
                break;
        }
    }

    @Override
    public void onDownloadUpdate(int progress, final boolean completed, long downloadId, final String filePath) {
        if (progressDialog != null)
            progressDialog.dismiss();
        // completed=false marks a download as running, which blocks new download clicks and lets
        // the cancel dialog remove it; completed=true frees the button.
        VideoDownloadFragment.downloadInProgress = !completed;
        this.downloadId = downloadId;
        this.downloadedFilePath = filePath;
        // A screen left while its download runs has nothing left to show the report on.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String s = "%s/100";
                // A completed report resets the row the same way the cancel dialog does.
                if (completed) {
                    downloadLayout.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    progressText.setText(String.format(s, String.valueOf(0)));
                    Toast.makeText(context, "Download Completed", Toast.LENGTH_SHORT).show();
                    // reviewCounter comes from onCreateView, so a review is requested only on
                    // completions during the fifth, tenth and later screen creations; for example,
                    // a counter of 10 gives 10 % 5 == 0.
                    if (reviewCounter %5 == 0) {
                        VideoDownloadFragment downloadFragment = VideoDownloadFragment.this;
                        Context fragmentContext = downloadFragment.context;
                        PlayCoreDialogWrapperActivity.a(fragmentContext);
                        Context applicationContext = fragmentContext.getApplicationContext();
                        // Falls back to the fragment's context when getApplicationContext returns
                        // null.
                        Context reviewContext = applicationContext != null ? applicationContext : fragmentContext;
                        ReviewManager reviewManager = ReviewManagerFactory.create(reviewContext);
                        Task reviewInfoTask = reviewManager.requestReviewFlow();
                        // ReviewRequestListener decides
                        // whether to launch the review.
                        reviewInfoTask.addOnCompleteListener(new ReviewRequestListener(downloadFragment, reviewManager));
                    }
                } else if (downloadInProgress) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    // Example: progress 42 fills the bar to 42 of 100 and shows "42/100".
                    progressBar.setProgress(progress);
                    progressText.setText(String.format(s, String.valueOf(progress)));
                }
            }
        });
    }

    @Override
    public void onDownloadStopped() {
        if (progressDialog != null)
            progressDialog.dismiss();
        downloadInProgress = false;
    }


    /**
     * Takes a fragment despite the parameter name and reuses its ad object and listener, so every
     * reload reports to the same adListener.
     */
    public static void loadInterstitialAd(VideoDownloadFragment context) {
        context.interstitialAd.loadAd(context.interstitialAd.buildLoadAdConfig()
                .withAdListener(context.adListener)
                .build());
    }
}
