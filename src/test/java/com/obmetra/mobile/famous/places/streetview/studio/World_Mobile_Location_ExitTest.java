/*
 * Runs the exit screen against a loopback app server fed from a catalogue file and checks its
 * native ad, the grid of apps with their icons, the store question and links, the no-network
 * alert, and the yes, no, back and rate buttons. Each test gets a fresh server, and open points
 * the activity at it before the lifecycle starts, so its request goes there.
 */
package com.obmetra.mobile.famous.places.streetview.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class World_Mobile_Location_ExitTest {
    private HttpServer server;

    @Before
    public void startAppServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over one; AppServer.url
        // reads the real port back.
        server = AppServer.start(new File("src/test/resources/apps/catalogue.txt"), 0);
    }

    @After
    public void stopAppServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private World_Mobile_Location_Exit open() {
        ActivityController<World_Mobile_Location_Exit> controller = Robolectric.buildActivity(World_Mobile_Location_Exit.class);
        // Set on the controller's activity before setup() runs onCreate and the rest, so the
        // address is in place whenever the screen makes its request.
        controller.get().serverUrl = AppServer.url(server);
        return controller.setup().get();
    }

    /** The grid's items by the apps' names, once they are shown and each icon has loaded (null until then). */
    private Map<String, View> waitForApps(World_Mobile_Location_Exit activity) throws Exception {
        Map<String, View> apps = new HashMap<>();
        // Up to 100 rounds of 50 ms real sleep, letting background network work progress, then 250
        // ms of main-looper time; polling stops once at least one app is seen and none lacks its
        // icon. After the last round, about 5 s of real time, whatever was gathered is returned,
        // and a missing icon shows as a null value.
        for (int tries = 0; tries < 100 && (apps.isEmpty() || apps.containsValue(null)); tries++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The null test lets polling go on while tradingGrid is still unset.
            for (int i = 0; activity.tradingGrid != null && i < activity.tradingGrid.getChildCount(); i++) {
                View item = activity.tradingGrid.getChildAt(i);
                boolean iconLoaded = ((ImageView) item.findViewById(R.id.treding_imglogo)).getDrawable() != null;
                // put overwrites the entry, so an item first seen without its icon is updated to
                // its view once the icon arrives; two apps with the same name would share one key.
                apps.put(((TextView) item.findViewById(R.id.treding_txtname)).getText().toString(), iconLoaded ? item : null);
            }
        }
        return apps;
    }

    /** Taps the view, answers the question with the button and gives the address opened, if any. */
    private String tapAndAnswer(View view, int button) {
        view.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message names Blue Atlas, so this helper only fits that item.
        assertEquals("Do you want to open Blue Atlas in Google Play Store?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity removes and returns the oldest started intent, or null when
        // nothing was started, which is how a declined question yields null.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return opened == null ? null : opened.getDataString();
    }

    /** Runs the action with System.exit trapped and checks that it ended the app. */
    private void endsTheApp(World_Mobile_Location_Exit activity, Runnable action) {
        // Clears earlier kills so a kill from another action cannot satisfy wasKilled below.
        ShadowProcess.clearKilledProcesses();
        // checkPermission is left empty so every other check passes and only exit is blocked;
        // checkExit throws, which turns System.exit into an exception the test catches instead of
        // the JVM stopping.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("no System.exit");
        } catch (SecurityException exit) {
            // The status travels in the message, so this checks the app exits with 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so a failed assertion cannot leave exit blocked for later tests.
            System.setSecurityManager(null);
        }
        // Because the trapped exit throws, these two effects can only have happened before the
        // call to System.exit.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void nativeAdFillsItsContainer() {
        LinearLayout container = open().findViewById(R.id.native_banner_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals("Ad title", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Ad body", ((TextView) container.findViewById(R.id.native_ad_body)).getText().toString());
    }

    @Test
    public void gridShowsEachOtherAppOfTheServerWithItsIcon() throws Exception {
        Map<String, View> apps = waitForApps(open());
        // Set.of compares names regardless of order, so the catalogue file must list exactly these
        // three.
        assertEquals(Set.of("Red Compass", "Blue Atlas", "Green Globe"), apps.keySet());
        assertFalse(apps.containsValue(null));
    }

    @Test
    public void tappingAnAppAsksThenOpensItsStorePage() throws Exception {
        View app = waitForApps(open()).get("Blue Atlas");
        // A yes opens the market link built from the package in the catalogue; a no on the install
        // button starts nothing, so the helper gives null.
        assertEquals("market://details?id=com.example.blueatlas", tapAndAnswer(app, DialogInterface.BUTTON_POSITIVE));
        assertNull(tapAndAnswer(app.findViewById(R.id.btn_install), DialogInterface.BUTTON_NEGATIVE));

        // with no store app, only a browser
        String web = "http://play.google.com/store/apps/details?id=com.example.blueatlas";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities(true), starting an intent that no activity resolves throws
        // ActivityNotFoundException; only the web address is registered, so the market link fails
        // and the test expects the screen to open the web address instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, tapAndAnswer(app.findViewById(R.id.btn_install), DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void withoutNetworkAlertsAndSendsNoRequest() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        World_Mobile_Location_Exit activity = open();
        assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Half a second of real time gives a background request, if one were sent, the chance to
        // fill response, which must stay null.
        Thread.sleep(500);
        assertNull(activity.response);
    }

    @Test
    public void yesAndBackEndTheApp() {
        World_Mobile_Location_Exit yes = open();
        // Each case uses a fresh activity, since the first one ends the app.
        endsTheApp(yes, () -> yes.yesButton.performClick());
        World_Mobile_Location_Exit back = open();
        endsTheApp(back, back::onBackPressed);
    }

    @Test
    public void noOpensTheStartScreen() {
        World_Mobile_Location_Exit activity = open();
        activity.noButton.performClick();
        assertEquals(World_StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        World_Mobile_Location_Exit activity = open();
        activity.rateButton.performClick();
        // The rate link uses the app's own package name, not one from the catalogue.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
