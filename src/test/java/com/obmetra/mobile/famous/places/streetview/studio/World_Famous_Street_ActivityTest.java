/*
 * Checks the street view screen against the Street View and ad stubs: the toolbar title and
 * panorama text taken from LocationHolder, the native banner filling its container, and how back
 * and the toolbar's up arrow behave around the interstitial. The screen reads its place from
 * static fields, so tests set them through open before the activity is built.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmetra.mobile.famous.places.streetview.studio.classes.LocationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class World_Famous_Street_ActivityTest {

    /**
     * Every test goes through here so the static fields, which outlive any one activity, are set
     * before setup() creates the screen.
     */
    private World_Famous_Street_Activity open(String title) {
        LocationHolder.title = title;
        LocationHolder.latitude = 27.175015;
        LocationHolder.longitude = 78.042155;
        return Robolectric.buildActivity(World_Famous_Street_Activity.class).setup().get();
    }

    @Test
    public void toolbarNamesThePlaceAndThePanoramaShowsIt() {
        World_Famous_Street_Activity activity = open("Taj Mahal");
        assertEquals("Taj Mahal", activity.titleView.getText().toString());
        // setup() has already run what the stubs post to the main looper, so the panorama stub has
        // turned the position into text; Java's double formatting keeps 27.175015 exactly as
        // written.
        assertEquals("Street View at 27.175015, 78.042155", activity.panoramaView.getText().toString());

        // An empty title makes the screen fall back to its fixed heading.
        assertEquals("Wonder Of World", open("").titleView.getText().toString());
    }

    @Test
    public void nativeBannerAdFillsItsContainer() {
        LinearLayout container = open("Taj Mahal").findViewById(R.id.native_ad_container);
        // One child means the ad layout was added to the container exactly once.
        assertEquals(1, container.getChildCount());
        assertEquals("Ad title", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) container.findViewById(R.id.native_ad_call_to_action)).getText().toString());
    }

    @Test
    public void backBeforeTheInterstitialLoadsClosesAtOnce() {
        // Built with create() alone, unlike open(); the test expects back to end the screen
        // straight away while the interstitial is not loaded.
        World_Famous_Street_Activity activity = Robolectric.buildActivity(World_Famous_Street_Activity.class).create().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upArrowShowsTheLoadedInterstitialAndClosesWhenItIsDismissed() {
        World_Famous_Street_Activity activity = open("Taj Mahal");
        Toolbar toolbar = activity.findViewById(R.id.toolbar_actionbar);
        // The up arrow is found as the toolbar's ImageButton child, since it has no id to look it
        // up by.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // The interstitial stub posts its dismissal, so the screen is still open right after the
        // click; idling the main looper runs the dismissal, which the screen answers by finishing.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
