/*
 * Robolectric tests of the settings screen and PIN setup. They cover the lock toggles starting and
 * stopping LockScreenService, a PIN result switching the PIN lock on, the sound, system-lock,
 * share, policy and back controls, and the battery panel. Each test opens a fresh settings
 * activity through open, which the click and result helpers then use. Preferences start empty in
 * each test.
 */
package com.dtech.pistollockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dtech.pistollockscreen.service.LockScreenService;

import lockprefs.LockPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LockSettingPreference settings;

    /**
     * Stores the activity in the field that click, nextForResult and nextAction use, so it must be
     * called before them.
     */
    private LockSettingPreference open() {
        return settings = Robolectric.setupActivity(LockSettingPreference.class);
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
    }

    /**
     * Gives the resource id the drawable was created from, to compare with R.drawable.on or
     * R.drawable.of.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private boolean pinLockOn() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PinCodeLockScreen", false);
    }

    private void assertService(Intent intent) {
        assertEquals(LockScreenService.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Consumes the request, so each call returns the next activity started for a result.
     */
    private Intent nextForResult() {
        return shadowOf(settings).getNextStartedActivityForResult().intent;
    }

    private String nextAction() {
        return shadowOf(settings).getNextStartedActivity().getAction();
    }

    @Test
    public void simpleLockToggleTurnsTheServiceOnAndOff() {
        // The PIN lock is turned on first to show that switching on the simple lock turns it off.
        LockPrefs.setPinLockEnabled(app, true);
        open();
        click(R.id.simple_lock_toggle);
        assertTrue(LockPrefs.isSimpleLockEnabled(app));
        assertFalse(pinLockOn());
        assertEquals(R.drawable.on, image(settings.simpleLockToggle));
        // Turning a lock on starts the service.
        assertService(shadowOf(app).getNextStartedService());
        click(R.id.simple_lock_toggle);
        assertFalse(LockPrefs.isSimpleLockEnabled(app));
        assertEquals(R.drawable.of, image(settings.simpleLockToggle));
        // Turning it off stops the service.
        assertService(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void pinLockToggleTurnsItOffOrAsksForAPinAndAReview() {
        // Starting from PIN lock on: one click turns it off, stops the service and asks for no
        // PIN.
        LockPrefs.setPinLockEnabled(app, true);
        open();
        click(R.id.pin_lock_toggle);
        assertFalse(pinLockOn());
        assertEquals(R.drawable.of, image(settings.pinLockToggle));
        assertService(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(settings).getNextStartedActivityForResult());

        // With the PIN lock off, a click leaves it off, opens the PIN setup for a result and
        // requests a review.
        click(R.id.pin_lock_toggle);
        assertFalse(pinLockOn());
        assertNotNull(nextForResult());
        // Without the Play Store installed, only the review error is logged and the flow never
        // launches.
        String log = ShadowLog.getLogsForTag("PlayCore").toString();
        assertTrue(log, log.contains("Review Error(-1): The Play Store app is missing"));
        assertFalse(log.contains("launchReviewFlow"));
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Installing "com.android.vending" lets the review request succeed.
        shadowOf(app.getPackageManager()).installPackage(playStore);
        click(R.id.pin_lock_toggle);
        // The review request completes asynchronously, so the looper is idled before checking the
        // log.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowLog.getLogsForTag("PlayCore").toString().contains("launchReviewFlow"));
    }

    @Test
    public void setPinSavesOnlyAConfirmedFourDigitPin() {
        SetPinCodeActivity setup = Robolectric.setupActivity(SetPinCodeActivity.class);
        EditText pin = setup.findViewById(R.id.pin);
        setup.findViewById(R.id.pin_toggle).performClick();
        // The toggle has removed the transformation method, so the digits show.
        assertNull(pin.getTransformationMethod());
        pin.setText("123");
        ((EditText) setup.findViewById(R.id.pin_confirm)).setText("123");
        setup.findViewById(R.id.save).performClick();
        assertEquals("Enter a PIN of 4 digits.", ShadowToast.getTextOfLatestToast());
        // A valid PIN against the old "123" confirmation gives the mismatch message.
        pin.setText("1234");
        setup.findViewById(R.id.save).performClick();
        assertEquals("The PINs do not match.", ShadowToast.getTextOfLatestToast());
        ((EditText) setup.findViewById(R.id.pin_confirm)).setText("1234");
        setup.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(app).getString(SetPinCodeActivity.PIN_KEY, null));
    }

    @Test
    public void pinResultTurnsThePinLockOnOrSaysWhatHappened() {
        // The simple lock is turned on first to show that a saved PIN turns it off.
        LockPrefs.setSimpleLockEnabled(app, true);
        open();
        click(R.id.change_pin);
        Intent request = nextForResult();
        // Cancelling the setup shows a toast and leaves the PIN lock off.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("No Pin Selected.", ShadowToast.getTextOfLatestToast());
        assertFalse(pinLockOn());
        // The first OK while the PIN lock is off turns it on, turns the simple lock off, updates
        // the image and starts the service.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(pinLockOn());
        assertFalse(LockPrefs.isSimpleLockEnabled(app));
        assertEquals(R.drawable.on, image(settings.pinLockToggle));
        assertService(shadowOf(app).getNextStartedService());
        // An OK while the PIN lock is already on only reports that the PIN changed.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("You Pin Code Changed Now..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundSystemLockSharePolicyAndBackControls() {
        open();
        click(R.id.sound_toggle);
        assertFalse(LockPrefs.isSoundEnabled(app));
        assertEquals(R.drawable.of, image(settings.soundToggle));
        click(R.id.system_lock);
        // The system-lock control opens the platform's set-new-password screen.
        assertEquals("android.app.action.SET_NEW_PASSWORD", nextAction());
        click(R.id.share);
        // Share starts a chooser, and the actual share intent is in its EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        click(R.id.privacy_policy);
        assertEquals(Intent.ACTION_VIEW, nextAction());
        // With activity checking on, a start that no activity resolves throws, and share catches
        // that and shows a toast.
        shadowOf(app).checkActivities(true);
        click(R.id.share);
        assertEquals(" Sorry, Not able to open!", ShadowToast.getTextOfLatestToast());
        click(R.id.back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void batteryPanelClosesOpensSettingsAndShows() {
        // Robolectric's PowerManager reports no exemption by default, so onCreate shows the panel.
        View panel = open().batteryOptimizationView;
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(R.id.battery_close);
        assertEquals(View.GONE, panel.getVisibility());
        click(R.id.battery_show);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Set before opening the settings; the first result below shows that opening them clears
        // it.
        settings.batteryCheckPending = true;
        // Opening the settings hides the panel and launches them for a result.
        click(R.id.battery_open);
        assertEquals(View.GONE, panel.getVisibility());
        Intent request = nextForResult();
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", request.getAction());
        // The result runs the check only while one is pending.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        // The flag was cleared on opening, so this result runs no check and the panel stays
        // hidden.
        assertEquals(View.GONE, panel.getVisibility());
        settings.batteryCheckPending = true;
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        // With the flag set, the result reruns the check, which shows the panel again.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Once exempt, a fresh screen keeps the panel gone, because the check only ever shows it.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(View.GONE, open().batteryOptimizationView.getVisibility());
    }
}
