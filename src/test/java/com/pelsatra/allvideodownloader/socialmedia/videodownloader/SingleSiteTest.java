/*
 * Drives six single-site activities in Robolectric against the local site server that SiteStub
 * runs. Each test builds a screen, types a link built on site.base and presses the screen's
 * download button. It then acts as the system's DownloadManager through SiteStub's progress and
 * complete. download() waits for the next enqueued request and checks that its destination is the
 * screen's folder under the app's external files. reportsProgressThenCompletion() then checks the
 * progress panel and the final toast. All tests share one http server, but each starts from reset
 * statics. Request ids count up within a test, so the order of downloads in a test decides which
 * request nextRequest returns.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static android.os.Looper.getMainLooper;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.complete;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.downloads;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.progress;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.nextRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityDailyMotion;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityInstagram;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTiktok;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTopBuzz;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTwitter;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityVimeo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** J9–J14: the single-site screens, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class SingleSiteTest {
    /**
     * The shared plain-http server. Its base ends in a slash, so links are written as site.base +
     * "p/clip" with no leading slash.
     */
    SiteStub site;

    @Before
    public void newProcess() throws Exception {
        // Resets the request-id counter and the app's static flags before each test. Without this,
        // a download flag or id left from an earlier test would change what these screens do and
        // which request nextRequest waits for.
        SiteStub.newProcess();
        site = SiteStub.site();
    }

    /** Types the link, presses the button and returns the request made, in the screen's folder. */
    static DownloadManager.Request download(Activity screen, int input, int button, String link, String folder)
            throws Exception {
        ((EditText) screen.findViewById(input)).setText(link);
        // The click only starts the lookup; the request appears later. nextRequest polls the main
        // looper until the app has enqueued it.
        screen.findViewById(button).performClick();
        DownloadManager.Request request = nextRequest();
        // The expected file name is the last path segment of the download address. For example, a
        // request for base + "media/clip.mp4" must land in clip.mp4 inside getExternalFilesDir of
        // the given folder.
        String name = shadowOf(request).getUri().getLastPathSegment();
        assertEquals(new File(screen.getExternalFilesDir(folder), name).getPath(), shadowOf(request).getDestination().getPath());
        return request;
    }

    /** The n/100 panel while it runs, then "Download Completed". */
    static void reportsProgressThenCompletion(Activity screen, DownloadManager.Request request) throws Exception {
        // 1 byte of 4 is 25 percent, so the panel must read "25/100". progress also advances the
        // main looper by 500 ms so the app's check of the request runs.
        progress(request, 1, 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.download_lay).getVisibility());
        assertEquals("25/100", ((TextView) screen.findViewById(R.id.text_down_progress)).getText().toString());
        // complete reports the same byte count for done and total, so this stands for a finished
        // download. The panel must then be hidden.
        complete(request);
        assertEquals(View.GONE, screen.findViewById(R.id.download_lay).getVisibility());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instagramRefusesBackWhileDownloadingUntilCancelled() throws Exception {
        // setup() runs create, start and resume, so the views exist before findViewById.
        ActivityInstagram screen = Robolectric.buildActivity(ActivityInstagram.class).setup().get();
        DownloadManager.Request request = download(screen, R.id.input_InstaURL, R.id.btn_downloadInstaVideo,
                site.base + "p/clip", "Instagram Media");
        // Half the bytes are reported, so the screen counts as downloading when back is pressed.
        progress(request, 1, 2);
        screen.onBackPressed();
        assertEquals("Please Wait Downloading Video", ShadowToast.getTextOfLatestToast());
        // A refused back press leaves the activity running rather than finishing it.
        assertFalse(screen.isFinishing());

        // The cancel button opens a confirmation AlertDialog; its positive button confirms. Idling
        // the looper runs whatever the confirmation posted.
        screen.findViewById(R.id.cancle_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.download_lay).getVisibility());
        // Cancelling must take the request out of the download manager, not just hide the panel.
        assertEquals(0, downloads().getRequestCount());
        screen.onBackPressed();
        // With no download running, back is no longer refused.
        assertTrue(screen.isFinishing());

        // The same screen can start again after a cancel. Its new request is id 1, because nextId
        // already moved past the cancelled request's id 0.
        reportsProgressThenCompletion(screen, download(screen, R.id.input_InstaURL, R.id.btn_downloadInstaVideo,
                site.base + "p/clip", "Instagram Media"));
    }

    @Test
    public void twitterDownloadsWithProgress() throws Exception {
        ActivityTwitter screen = Robolectric.buildActivity(ActivityTwitter.class).setup().get();
        reportsProgressThenCompletion(screen, download(screen, R.id.input_TwitterURL, R.id.btn_downloadTwitterVideo,
                site.base + "status/clip", "Twitter Media"));
    }

    @Test
    public void vimeoDownloadsWithProgress() throws Exception {
        ActivityVimeo screen = Robolectric.buildActivity(ActivityVimeo.class).setup().get();
        reportsProgressThenCompletion(screen, download(screen, R.id.input_VimeoURL, R.id.btn_downloadVimeoVideo,
                site.base + "clip", "Vimeo Media"));
    }

    /**
     * A second server, started with --https, writes a fresh key into the temp keystore file. The
     * constructor returns only after the server printed its address, and the server makes the key
     * before it listens, so the file is complete when it is read here.
     */
    @Test
    public void tiktokForcesHttps() throws Exception {
        File keystore = File.createTempFile("site", ".p12");
        SiteStub https = new SiteStub("--https", keystore.getPath());
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new FileInputStream(keystore), "sitekey".toCharArray());
            // Trusting that keystore as the default for HttpsURLConnection lets https connections
            // opened in this JVM reach the server. That includes the app's own requests and
            // complete's URL.openStream.
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());

            ActivityTiktok screen = Robolectric.buildActivity(ActivityTiktok.class).setup().get();
            // The link is given with http, while the expected request uses the https base, so the
            // test checks that the screen upgrades the scheme. The last segment "clip" names
            // clip.mp4, so the page offers /media/clip.mp4.
            String link = https.base.replace("https:", "http:") + "@user/video/clip";
            DownloadManager.Request request = download(screen, R.id.input_TiktokURL, R.id.btn_downloadTiktokVideo,
                    link, "TikTok Media");
            assertEquals(https.base + "media/clip.mp4", shadowOf(request).getUri().toString());
            complete(request);
            assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        } finally {
            // Only this https server is stopped; the shared http one stays up for other tests.
            https.stop();
        }
    }

    @Test
    public void topBuzzDownloads() throws Exception {
        ActivityTopBuzz screen = Robolectric.buildActivity(ActivityTopBuzz.class).setup().get();
        complete(download(screen, R.id.input_TopbuzzURL, R.id.btn_downloadTopBuzz, site.base + "a/clip", "TopBuzz Media"));
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The server's metadata for id x7abc lists the qualities 240, 380 and 720. With no quality
     * chosen, the test expects 380.
     */
    @Test
    public void dailymotionDownloadsTheCheckedQualityOfTheIdInTheLink() throws Exception {
        ActivityDailyMotion screen = Robolectric.buildActivity(ActivityDailyMotion.class).setup().get();
        DownloadManager.Request first = download(screen, R.id.input_DailymotionURL, R.id.btn_downloadDailymotion,
                site.base + "video/x7abc", "Dailymotion Media");
        // The first request is never completed, so the second download below is id 1.
        assertEquals(site.base + "media/x7abc-380.mp4", shadowOf(first).getUri().toString());

        ((RadioButton) screen.findViewById(R.id.quality_720)).setChecked(true);
        // The added ?playlist=x5 query must not change the id: the id still comes from the path
        // segment after video/, so the 720 file of x7abc is requested.
        DownloadManager.Request second = download(screen, R.id.input_DailymotionURL, R.id.btn_downloadDailymotion,
                site.base + "video/x7abc?playlist=x5", "Dailymotion Media");
        assertEquals(site.base + "media/x7abc-720.mp4", shadowOf(second).getUri().toString());
        complete(second);
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both lookups run off the main thread, so the checks wait on the toast text instead of
     * asserting at once.
     */
    @Test
    public void emptyLinkOrPageWithoutVideoTellsTheUserAndEnqueuesNothing() throws Exception {
        ActivityTopBuzz topBuzz = Robolectric.buildActivity(ActivityTopBuzz.class).setup().get();
        // The link field is left empty here.
        topBuzz.findViewById(R.id.btn_downloadTopBuzz).performClick();
        SiteStub.await(() -> "Could not read the link".equals(ShadowToast.getTextOfLatestToast()));

        ActivityInstagram instagram = Robolectric.buildActivity(ActivityInstagram.class).setup().get();
        ((EditText) instagram.findViewById(R.id.input_InstaURL)).setText(site.base + "p/none");
        instagram.findViewById(R.id.btn_downloadInstaVideo).performClick();
        SiteStub.await(() -> "No video found".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure may enqueue a download.
        assertEquals(0, downloads().getRequestCount());
    }
}
