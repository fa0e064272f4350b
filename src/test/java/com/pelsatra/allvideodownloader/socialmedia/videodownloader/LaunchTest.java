package com.pelsatra.allvideodownloader.socialmedia.videodownloader;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityLauncher;
import com.pelsatra.allvideodownloader.socialmedia.videodownloader.UI.ActivityPrivacyCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The screen that the splash opens after its 2 s; the splash finishes. */
    static Class<?> afterSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensPrivacyScreenUntilAcceptedThenMainScreen() throws Exception {
        assertEquals(ActivityPrivacyCondition.class, afterSplash());

        Activity privacy = Robolectric.buildActivity(ActivityPrivacyCondition.class).setup().get();
        privacy.findViewById(R.id.checkbox).performClick();
        privacy.findViewById(R.id.continue_btn).performClick();
        shadowOf(privacy).getNextStartedActivity();

        assertEquals(ActivityMain.class, afterSplash());
    }
}
