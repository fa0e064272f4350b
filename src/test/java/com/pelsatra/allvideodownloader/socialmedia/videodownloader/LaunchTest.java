/*
 * Robolectric tests of the launch path, driven through real activities: the splash's timed
 * hand-off, the privacy screen's checkbox, links and stored acceptance, the policy text, and the
 * main screen's buttons. Started screens are read from each activity's shadow queue and never run,
 * so each check sees only the intent one action produced. afterSplash is run before and after
 * acceptance to show that the splash picks its target from what the privacy screen stored.
 */
package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityDailyMotion;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityInstagram;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityLauncher;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityPrivacyCondition;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityPrivacyPolicy;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTiktok;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTopBuzz;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityTwitter;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityVimeo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
/** J1–J4: splash, privacy screen, policy screen and main screen. */
public class LaunchTest {

    /** The screen that the splash opens after its 2 s; the splash finishes. */
    static Class<?> afterSplash() throws Exception {
        // setup takes the splash through create, start and resume, which schedules its hand-off on
        // the main looper.
        Activity splash = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        // Nothing has started at 1900 ms and the next 100 ms reach 2000 ms and trigger the
        // hand-off, pinning the delay between those bounds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // The class is loaded by name so callers can compare Class objects.
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensPrivacyScreenUntilAcceptedThenMainScreen() throws Exception {
        assertEquals(ActivityPrivacyCondition.class, afterSplash());

        Activity privacy = Robolectric.buildActivity(ActivityPrivacyCondition.class).setup().get();
        // The checkbox is clicked first because continue stays hidden until it is checked.
        privacy.findViewById(R.id.checkbox).performClick();
        privacy.findViewById(R.id.continue_btn).performClick();
        // Takes the main-screen start off the privacy screen's queue; acceptance is judged by
        // where a fresh splash goes.
        shadowOf(privacy).getNextStartedActivity();

        assertEquals(ActivityMain.class, afterSplash());
    }

    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its class name, an implicit one its data string, and no start
        // gives null.
        return intent == null ? null : intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getClassName();
    }

    @Test
    public void privacyScreenShowsContinueWhileCheckedOpensPolicyAndMoreAppsAndRecordsAcceptance() {
        Activity privacy = Robolectric.buildActivity(ActivityPrivacyCondition.class).setup().get();
        View proceed = privacy.findViewById(R.id.continue_btn);
        View checkbox = privacy.findViewById(R.id.checkbox);
        assertEquals(View.GONE, proceed.getVisibility());
        checkbox.performClick();
        assertEquals(View.VISIBLE, proceed.getVisibility());
        checkbox.performClick();
        assertEquals(View.GONE, proceed.getVisibility());

        privacy.findViewById(R.id.privacy_policy_terms).performClick();
        assertEquals(ActivityPrivacyPolicy.class.getName(), next(privacy));

        privacy.findViewById(R.id.image_more_apps).performClick();
        // With no app able to open the store link, the tap starts nothing.
        assertNull(next(privacy));
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registering an activity that handles https views lets the same tap resolve and start the
        // store intent.
        shadowOf(privacy.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(privacy.getPackageManager()).addIntentFilterForActivity(store, filter);
        privacy.findViewById(R.id.image_more_apps).performClick();
        // Only the start of the store link is checked.
        assertTrue(next(privacy).startsWith("https://play.google.com/store/apps/developer"));

        checkbox.performClick();
        proceed.performClick();
        assertEquals(ActivityMain.class.getName(), next(privacy));
        assertTrue(privacy.isFinishing());
        // Acceptance is stored as isagreed false in the isaccepted preferences; the default of
        // true proves a value was written.
        assertFalse(privacy.getSharedPreferences("isaccepted", Context.MODE_PRIVATE).getBoolean("isagreed", true));
    }

    @Test
    public void policyScreenShowsThePolicyInAScrollingView() {
        Activity policy = Robolectric.buildActivity(ActivityPrivacyPolicy.class).setup().get();
        // The policy layout's root must be a ScrollView whose first child is the text view.
        ScrollView scroll = (ScrollView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text.contains("only the links that you paste"));
        assertTrue(text.contains("Ads"));
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Each row gives a button id, the class it must open and the downloaderName extra it must
        // carry, with null meaning none.
        Object[][] buttons = {
                {R.id.btn_facebook, ActivityMediaDownloader.class, "facebook"},
                {R.id.btn_instagram, ActivityMediaDownloader.class, "instagram"},
                {R.id.btn_twitter, ActivityMediaDownloader.class, "twitter"},
                {R.id.btn_vimeo, ActivityMediaDownloader.class, "vimeo"},
                {R.id.btn_quick_instagram, ActivityInstagram.class, null},
                {R.id.btn_quick_twitter, ActivityTwitter.class, null},
                {R.id.btn_quick_vimeo, ActivityVimeo.class, null},
                {R.id.btn_tiktok, ActivityTiktok.class, null},
                {R.id.btn_topbuzz, ActivityTopBuzz.class, null},
                {R.id.btn_dailymotion, ActivityDailyMotion.class, null}};
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row sees only its own
            // click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            assertEquals(button[2], intent.getStringExtra(ActivityMediaDownloader.EXTRA_DOWNLOADER_NAME));
        }
    }
}
