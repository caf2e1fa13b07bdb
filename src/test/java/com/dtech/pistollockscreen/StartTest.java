/*
 * Drives the app's start-up path under Robolectric, from the splash screen and its Start button
 * through the two permission screens to LockSettingPreference. Each test builds real activities
 * and sets the permission state in three ways: Robolectric shadows, the secure
 * notification-listener setting and the default shared preferences. It then checks which activity
 * was started next. The keys "_first_Perm1" and "second_Perm2" are the ones the screens write, and
 * a recorded step counts even without the permission.
 */
package com.dtech.pistollockscreen;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Writes the secure setting that lists enabled notification listeners; a value naming this
     * package's listener counts as granted, and null clears it.
     */
    private void setListeners(String value) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", value);
    }

    /**
     * getNextStartedActivity also takes the intent off the shadow's queue, so a second call on the
     * same activity finds no intent.
     */
    private static String next(Activity activity) {
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashLogsNoFillAndShowsStartAfterTheDelay() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // The splash's banner is the stub BannerView, which reports AdError(3, "No fill.") inside
        // loadAd, so this line is logged before setupActivity returns.
        assertEquals("3: No fill.", ShadowLog.getLogsForTag("Oscillator").get(0).msg);
        assertEquals(View.GONE, splash.findViewById(R.id.start).getVisibility());
        // Moving the main looper's clock on by the splash delay runs the delayed task that shows
        // Start.
        ShadowLooper.idleMainLooper(Splash.SPLASH_DELAY_MS, MILLISECONDS);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.start).getVisibility());
    }

    /**
     * A fresh Splash each call reads the permission state as it stands when Start is clicked.
     */
    private String clickStart() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        splash.findViewById(R.id.start).performClick();
        return next(splash);
    }

    @Test
    public void startRoutesByPermissionState() {
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(PermissionScreen1.class.getName(), clickStart());
        // A recorded first step passes without the overlay permission.
        prefs.edit().putBoolean("_first_Perm1", true).apply();
        assertEquals(PermissionScreen2.class.getName(), clickStart());
        setListeners(app.getPackageName() + "/.service.NotificationListener");
        assertEquals(LockSettingPreference.class.getName(), clickStart());
        setListeners(null);
        // With listener access and the first flag gone, the real overlay permission plus the
        // recorded second step still reach the settings screen.
        prefs.edit().putBoolean("_first_Perm1", false).putBoolean("second_Perm2", true).apply();
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(LockSettingPreference.class.getName(), clickStart());
    }

    @Test
    public void permissionScreen1OpensOverlaySettingsAndGoesOnOnceGranted() {
        PermissionScreen1 screen = Robolectric.setupActivity(PermissionScreen1.class);
        screen.findViewById(R.id.allow).performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(screen).getNextStartedActivity().getAction());
        // No looper is idled between this mode change and the check below, so the screen must
        // record the grant as the mode changes.
        shadowOf(screen.appOpsManager).setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(prefs.getBoolean("_first_Perm1", false));
        // The restart goes through startActivities, which Robolectric does not record: start the intent here.
        assertTrue(screen.getIntent().getBooleanExtra("ScreenNxt", false));
        assertEquals(PermissionScreen2.class.getName(),
                next(Robolectric.buildActivity(PermissionScreen1.class, screen.getIntent()).setup().get()));
    }

    @Test
    public void permissionScreen2OpensListenerSettingsAndGoesOnOnceGranted() {
        ActivityController<PermissionScreen2> controller = Robolectric.buildActivity(PermissionScreen2.class).setup();
        controller.get().findViewById(R.id.allow).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        setListeners(app.getPackageName() + "/.service.NotificationListener");
        // Pause and resume stand for the user returning from the settings page; after it the
        // screen has found the listener, recorded second_Perm2 and gone on.
        controller.pause().resume();
        assertTrue(prefs.getBoolean("second_Perm2", false));
        assertEquals(LockSettingPreference.class.getName(), next(controller.get()));
    }
}
