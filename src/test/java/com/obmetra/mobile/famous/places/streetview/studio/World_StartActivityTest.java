/*
 * Builds the start screen from the real place resource and checks the first two names, that
 * tapping Colosseum fills LocationHolder and starts the street view screen, and that back starts
 * the exit screen and finishes.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.obmetra.mobile.famous.places.streetview.studio.classes.LocationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class World_StartActivityTest {

    @Test
    public void tapOpensThePlaceInStreetViewAndBackOpensTheExitScreen() {
        World_StartActivity activity = Robolectric.buildActivity(World_StartActivity.class).setup().get();
        // Rows exist as child views only because setup() laid the list out; indexes 0 and 1 rely
        // on the resource's order.
        assertEquals("Eiffel Tower", ((TextView) activity.placeList.getChildAt(0)).getText().toString());
        assertEquals("Colosseum", ((TextView) activity.placeList.getChildAt(1)).getText().toString());

        // performItemClick calls the listener directly with position 1; the coordinates are parsed
        // doubles, so they are compared within 1e-9.
        activity.placeList.performItemClick(activity.placeList.getChildAt(1), 1, 1);
        assertEquals("Colosseum", LocationHolder.title);
        assertEquals(41.890210, LocationHolder.latitude, 1e-9);
        assertEquals(12.492231, LocationHolder.longitude, 1e-9);
        assertEquals(World_Famous_Street_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The street view intent was already taken off the queue above, so the next one must be
        // the exit screen.
        activity.onBackPressed();
        assertEquals(World_Mobile_Location_Exit.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
