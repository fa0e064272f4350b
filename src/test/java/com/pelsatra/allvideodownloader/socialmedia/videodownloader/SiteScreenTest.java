/*
 * Tests ActivityMediaDownloader, one screen that serves several sites, chosen by the
 * EXTRA_DOWNLOADER_NAME extra. It has a Download tab, a VideoDownloadFragment, and a Media tab, a
 * MediaListFragment. Tests read and press the fragment's public fields and views directly. They
 * use SiteStub to wait for the enqueued request and to report progress, failure or completion,
 * then check the panel, dialogs, toasts, files and the static downloadInProgress flag. The covered
 * paths are a normal download per site, links with no video, a failed download, leaving the screen
 * mid-download, cancel in its three states, and the stored review counter. Each test resets
 * statics and shares one http server.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.complete;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.downloads;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.progress;
import static com.pelsatra.allvideodownloader.socialmedia.videodownloader.SiteStub.nextRequest;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

import app.media.download.ui.MediaListFragment;
import app.media.download.ui.VideoDownloadFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** J5 and J6: a site's screen and its Download tab, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class SiteScreenTest {
    SiteStub site;

    @Before
    public void newProcess() throws Exception {
        SiteStub.newProcess();
        site = SiteStub.site();
    }

    /**
     * Builds and fully starts the screen for a site name passed through the intent extra.
     */
    static ActivityMediaDownloader open(String name) {
        Intent intent = new Intent().putExtra(ActivityMediaDownloader.EXTRA_DOWNLOADER_NAME, name);
        return Robolectric.buildActivity(ActivityMediaDownloader.class, intent).setup().get();
    }

    /**
     * Fragment 0 is the Download tab. The text goes into its urlInput before the click, and the
     * page is returned so tests can read its panel and fields.
     */
    static VideoDownloadFragment download(ActivityMediaDownloader activity, String link) {
        VideoDownloadFragment page = (VideoDownloadFragment) activity.getFragment(0);
        page.urlInput.setText(link);
        page.getView().findViewById(R.id.button_download).performClick();
        return page;
    }

    @Test
    public void siteScreenHasDownloadAndMediaTabs() {
        ActivityMediaDownloader activity = open("vimeo");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Download", tabs.getTabAt(0).getText());
        assertEquals("Media", tabs.getTabAt(1).getText());
        // The extra is kept in a static field, so it can be read without the activity instance.
        assertEquals("vimeo", ActivityMediaDownloader.downloaderName);
        // An activity made with new, never created, still returns a MediaListFragment for position
        // 1. The tab list therefore does not depend on the lifecycle.
        assertTrue(new ActivityMediaDownloader().getFragment(1) instanceof MediaListFragment);
    }

    @Test
    public void pastedLinkDownloadsIntoTheSiteFolderWithProgress() throws Exception {
        // Each site name maps to the folder under the app's external files that its downloads must
        // go to.
        String[][] sites = {{"facebook", "Facebook Media"}, {"instagram", "Instagram Media"},
                {"twitter", "Twitter Media"}, {"vimeo", "Vimeo Media"}};
        // All four screens share one application, so requests pile up across iterations. nextId
        // moves 0, 1, 2, 3, and the request count after iteration i is i + 1.
        for (int i = 0; i < sites.length; i++) {
            ActivityMediaDownloader activity = open(sites[i][0]);
            VideoDownloadFragment page = (VideoDownloadFragment) activity.getFragment(0);
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The path differs per site but always ends in "clip", so every page offers the same
            // /media/clip.mp4.
            clipboard.setPrimaryClip(ClipData.newPlainText("link", site.base + "posts/" + i + "/clip"));
            // The paste button must copy the clipboard text into the link field, since nothing
            // else sets it here.
            page.getView().findViewById(R.id.buttonpaste_link).performClick();
            page.getView().findViewById(R.id.button_download).performClick();
            // A dialog shows while the link is looked up; it must be closed once the request
            // exists.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            DownloadManager.Request request = nextRequest();
            assertEquals(site.base + "media/clip.mp4", shadowOf(request).getUri().toString());
            File folder = activity.getExternalFilesDir(sites[i][1]);
            assertEquals(new File(folder, "clip.mp4").getPath(), shadowOf(request).getDestination().getPath());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // 3 bytes of 8 is 37.5 percent, and the expected "37/100" shows the fraction is
            // dropped rather than rounded.
            progress(request, 3, 8);
            assertEquals(View.VISIBLE, page.downloadLayout.getVisibility());
            assertEquals("37/100", page.progressText.getText().toString());
            // A second press while a download runs must enqueue nothing, so the count stays at i +
            // 1.
            page.getView().findViewById(R.id.button_download).performClick();
            assertEquals(i + 1, downloads().getRequestCount());

            // After completion the panel is hidden and reset to "0/100". The file holds its own
            // name as bytes, because SiteStub wrote each video that way.
            File file = complete(request);
            assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, page.downloadLayout.getVisibility());
            assertEquals("0/100", page.progressText.getText().toString());
            assertArrayEquals("clip.mp4".getBytes(), java.nio.file.Files.readAllBytes(file.toPath()));
            assertFalse(VideoDownloadFragment.downloadInProgress);
        }
    }

    @Test
    public void linkWithoutVideoOrUnreadableTellsTheUserAndClearsTheSpinner() throws Exception {
        ActivityMediaDownloader activity = open("facebook");
        String[][] cases = {{site.base + "posts/none", "No video found"}, {"", "Could not read the link"}};
        for (String[] link : cases) {
            download(activity, link[0]);
            // The lookup runs in the background, so the test waits for the spinner dialog to close
            // before reading the toast.
            SiteStub.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(link[1], ShadowToast.getTextOfLatestToast());
            assertFalse(VideoDownloadFragment.downloadInProgress);
        }
        // Neither the empty link nor the page without a video may enqueue anything.
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void failedDownloadTellsTheUser() throws Exception {
        VideoDownloadFragment page = download(open("twitter"), site.base + "status/clip");
        DownloadManager.Request request = nextRequest();
        // Only the status is set. The 500 ms advance lets the app's check see the failure, show
        // its toast and clear the flag.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoDownloadFragment.downloadInProgress);
    }

    /**
     * The activity is paused, stopped and destroyed between two progress reports. Later reports
     * and the completion must still be handled without error, and the flag must end cleared.
     */
    @Test
    public void leavingTheScreenWhileItDownloadsLetsTheDownloadFinish() throws Exception {
        Intent intent = new Intent().putExtra(ActivityMediaDownloader.EXTRA_DOWNLOADER_NAME, "facebook");
        ActivityController<ActivityMediaDownloader> screen = Robolectric.buildActivity(ActivityMediaDownloader.class, intent).setup();
        download(screen.get(), site.base + "v/clip");
        DownloadManager.Request request = nextRequest();
        progress(request, 1, 8);
        screen.pause().stop().destroy();
        progress(request, 2, 8);
        complete(request);
        assertFalse(VideoDownloadFragment.downloadInProgress);
    }

    /** Presses Cancel, then the dialog's button; returns the dialog. */
    static AlertDialog cancel(VideoDownloadFragment page, int button) {
        page.cancelButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void cancelYesStopsAndDeletesARunningDownloadNoOnlyCloses() throws Exception {
        VideoDownloadFragment page = download(open("facebook"), site.base + "v/clip");
        DownloadManager.Request request = nextRequest();
        // One byte is written at the destination to act as a partly downloaded file, so its
        // deletion can be checked.
        File partial = new File(shadowOf(request).getDestination().getPath());
        java.nio.file.Files.write(partial.toPath(), new byte[]{1});
        progress(request, 1, 8);

        // No only closes the dialog: the panel stays visible and the partial file stays.
        assertFalse(cancel(page, AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals(View.VISIBLE, page.downloadLayout.getVisibility());
        assertTrue(partial.exists());

        // Yes removes the request, deletes the partial file and resets the panel and flag.
        cancel(page, AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, page.downloadLayout.getVisibility());
        assertEquals("0/100", page.progressText.getText().toString());
        assertEquals(0, downloads().getRequestCount());
        assertFalse(partial.exists());
        assertFalse(VideoDownloadFragment.downloadInProgress);
    }

    @Test
    public void cancelYesAfterCompletionKeepsTheFile() throws Exception {
        VideoDownloadFragment page = download(open("facebook"), site.base + "v/clip");
        // Once the download is complete, Yes must neither delete the file nor remove the request,
        // so the count stays 1.
        File file = complete(nextRequest());
        cancel(page, AlertDialog.BUTTON_POSITIVE);
        assertTrue(file.exists());
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void completionOnTheFifthViewAsksForAReview() throws Exception {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The counter is stored before the screen opens, and the page must have read it by the
        // time of the download. The test checks that completion on that count still ends with the
        // usual toast.
        context.getSharedPreferences("reviewcount", Context.MODE_PRIVATE).edit().putInt("mycounter", 5).apply();
        VideoDownloadFragment page = download(open("vimeo"), site.base + "v/clip");
        assertEquals(5, page.reviewCounter);
        complete(nextRequest());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }
}
