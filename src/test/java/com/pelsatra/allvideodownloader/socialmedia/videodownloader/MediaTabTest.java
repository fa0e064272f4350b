package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.media.download.ui.MediaListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** J7 and J8: the Media tab of a site's screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaTabTest {
    /**
     * Kept so tests can delete the files before opening the tab or check that they exist after a
     * delete.
     */
    File first, second;

    @Before
    public void saveTwoVideos() throws Exception {
        SiteStub.newProcess();
        // This is the folder the instagram screen's Media tab lists, so the two files become its
        // two items.
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir("Instagram Media");
        first = new File(folder, "a.mp4");
        second = new File(folder, "b.mp4");
        // The content does not matter; one byte makes each a real, non-empty file.
        Files.write(first.toPath(), new byte[]{1});
        Files.write(second.toPath(), new byte[]{2});
    }

    static MediaListFragment openMedia() {
        // Position 1 is the Media page; the cast fails if another page sits there.
        MediaListFragment media = (MediaListFragment) SiteScreenTest.open("instagram").getFragment(1);
        // Idling lets the page load its list before tests read it.
        shadowOf(getMainLooper()).idle();
        return media;
    }

    /** A view of the item at a position, after the list has laid out its changes. */
    static View item(MediaListFragment media, int position, int view) {
        // findViewHolderForAdapterPosition returns null for an item not yet laid out, so the 100
        // ms idle lets pending changes draw first.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return media.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The idle runs work that the answer posted, such as the list refresh after a delete.
        shadowOf(getMainLooper()).idle();
    }

    static void installApp(String action) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName app = new ComponentName("com.example.player", "com.example.player." + action);
        IntentFilter filter = new IntentFilter("android.intent.action." + action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void gridPlaysSharesAndDeletesSavedVideos() throws Exception {
        MediaListFragment media = openMedia();
        assertEquals(2, media.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, media.emptyText.getVisibility());

        item(media, 0, R.id.video_lay).performClick();
        // Without an installed player the tap only shows a toast.
        assertEquals("can not play video", ShadowToast.getTextOfLatestToast());

        installApp("VIEW");
        installApp("SEND");
        item(media, 0, R.id.video_lay).performClick();
        Intent play = shadowOf(media.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The video goes out as a content URI from the app's file provider, never as a file path.
        assertEquals("content", play.getData().getScheme());
        assertEquals("com.pelsatra.allvideodownloader.socialmedia.videodownloader.fileprovider", play.getData().getAuthority());

        item(media, 1, R.id.drafy_video_share).performClick();
        Intent share = shadowOf(media.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // The path is read first because a confirmed delete removes the item from mediaItems.
        String deleted = media.mediaItems.get(0).path;
        item(media, 0, R.id.drafy_video_delete).performClick();
        // Refusing keeps the file; only the positive answer deletes it and shrinks the list to
        // one.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(deleted).exists());
        item(media, 0, R.id.drafy_video_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(deleted).exists());
        assertEquals(1, media.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void emptyFolderShowsTheEmptyText() {
        // Deleted before the tab opens, so it lists an empty folder.
        first.delete();
        second.delete();
        assertEquals(View.VISIBLE, openMedia().emptyText.getVisibility());
    }

    @Test
    public void longPressSelectsAndDeleteSelectedRemovesThem() {
        MediaListFragment media = openMedia();
        // A long press enters selection mode and selects that item; later taps toggle selection
        // instead of playing.
        item(media, 0, R.id.video_lay).performLongClick();
        assertTrue(MediaListFragment.selectionMode);
        item(media, 1, R.id.video_lay).performClick();
        // The title counts the selected items, here the long-pressed one and the tapped one.
        assertEquals("2 selected", media.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, item(media, 1, R.id.img_check).getVisibility());

        // Delete acts on every selected item once confirmed, then ends the mode and shows the
        // empty text.
        media.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(0, media.mediaItems.size());
        assertEquals(View.VISIBLE, media.emptyText.getVisibility());
        assertNull(media.actionMode);
        assertFalse(MediaListFragment.selectionMode);
    }

    @Test
    public void modeEndsWhenTheCountFallsToZeroOrDeleteIsRefusedAndTapsPlayAgain() throws Exception {
        MediaListFragment media = openMedia();
        item(media, 0, R.id.video_lay).performLongClick();
        // Unselecting the only selected item drops the count to zero, which ends the mode.
        item(media, 0, R.id.video_lay).performClick();
        assertNull(media.actionMode);
        assertFalse(MediaListFragment.selectionMode);

        item(media, 1, R.id.video_lay).performLongClick();
        media.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Refusing the bulk delete still ends the mode and clears the count, and both files stay.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(media.actionMode);
        assertFalse(MediaListFragment.selectionMode);
        assertEquals(0, media.adapter.selectedCount);
        assertTrue(first.exists() && second.exists());

        item(media, 0, R.id.video_lay).performLongClick();
        // Select all marks every item and sets the count to the list size, here 2.
        media.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("2 selected", media.actionMode.getTitle().toString());
        assertEquals(2, media.adapter.selectedCount);
        assertTrue(media.mediaItems.get(0).selected && media.mediaItems.get(1).selected);
        // Finishing the mode from outside clears every item's selected flag.
        media.actionMode.finish();
        assertFalse(MediaListFragment.selectionMode);
        assertFalse(media.mediaItems.get(0).selected || media.mediaItems.get(1).selected);

        installApp("VIEW");
        // With the mode over, a tap plays the video again instead of selecting it.
        item(media, 1, R.id.video_lay).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(media.getActivity()).getNextStartedActivity().getAction());
    }
}
