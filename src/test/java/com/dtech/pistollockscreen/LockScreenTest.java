/*
 * Robolectric tests of the lock behaviour: the service choosing a screen on screen-off, the simple
 * screen's tap with and without sound, the PIN screen's right and wrong PIN, and banner sizing.
 * Before each test, PIN "1234" is stored and the shot is registered with ShadowMediaPlayer as 100
 * ms long. Sound stays on unless soundOff is called, because "_Sound" defaults to true.
 */
package com.dtech.pistollockscreen;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dtech.pistollockscreen.service.LockScreenService;

import lockprefs.LockPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer plays only sources it knows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.shot),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Robolectric resets the preferences for each test, so the PIN must be written every time.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(SetPinCodeActivity.PIN_KEY, "1234").apply();
    }

    private void soundOff() {
        // Writes the "_Sound" key directly, because LockPrefs only offers a reader for it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("_Sound", false).apply();
    }

    private Intent screenOff() {
        // The broadcast is delivered on the main looper, so the looper is idled before reading
        // what was started.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Returns null when nothing was started, and consumes the intent, so each call sees only
        // the latest broadcast.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void serviceRunsInTheForegroundAndLocksOnScreenOff() {
        // create registers the receiver, and startCommand puts the service in the foreground.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // No lock is on yet, so the screen turning off starts nothing.
        assertNull(screenOff());
        LockPrefs.setSimpleLockEnabled(app, true);
        Intent started = screenOff();
        assertEquals(SimpleLockScreen.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        LockPrefs.setPinLockEnabled(app, true);
        // With both locks on, the PIN screen wins.
        assertEquals(PinLockScreenActivity.class.getName(), screenOff().getComponent().getClassName());
        service.destroy();
        // After destroy, the receiver is unregistered, so nothing starts.
        assertNull(screenOff());
    }

    @Test
    public void pistolTapFiresAndClosesWhenTheShotEnds() {
        SimpleLockScreen screen = Robolectric.setupActivity(SimpleLockScreen.class);
        screen.findViewById(R.id.pistol).performClick();
        assertTrue(screen.animation.isRunning());
        // A second tap stops the shot, a third plays it again; like a device, the player throws on a call in the wrong state.
        shadowOf(screen.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        screen.findViewById(R.id.pistol).performClick();
        assertFalse(screen.mediaPlayer.isPlaying());
        screen.findViewById(R.id.pistol).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        // The completion callback sets playCount to 1 and finishes the screen.
        shadowOf(screen.mediaPlayer).invokeCompletionListener();
        assertEquals(1, screen.playCount);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pistolTapWithoutSoundClosesAfter300Ms() {
        soundOff();
        SimpleLockScreen screen = Robolectric.setupActivity(SimpleLockScreen.class);
        screen.findViewById(R.id.pistol).performClick();
        // Nothing happens at 299 ms and the screen finishes at 300 ms, which pins the no-sound
        // delay at exactly 300 ms.
        ShadowLooper.idleMainLooper(299, MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    private PinLockScreenActivity enterPin(String pin) {
        PinLockScreenActivity screen = Robolectric.setupActivity(PinLockScreenActivity.class);
        ((EditText) screen.findViewById(R.id.pin)).setText(pin);
        // setupActivity has already stored the sound flag's effect, so callers switch sound off
        // before this.
        screen.findViewById(R.id.unlock).performClick();
        return screen;
    }

    @Test
    public void rightPinClosesAfterTheShotOrAtOnceWithoutSound() {
        PinLockScreenActivity screen = enterPin("1234");
        // With sound, the right PIN starts the 100 ms shot instead of finishing at once.
        assertFalse(screen.isFinishing());
        // Idling 100 ms runs the shot to completion, which sets playCount to 1 and finishes the
        // screen.
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(1, screen.playCount);
        assertTrue(screen.isFinishing());
        soundOff();
        // With sound off, the right PIN finishes the screen immediately.
        assertTrue(enterPin("1234").isFinishing());
    }

    @Test
    public void wrongPinOpensADialogAndTheClearControlEmptiesTheField() {
        PinLockScreenActivity screen = enterPin("4321");
        // Dialog shown by the wrong PIN "4321".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        screen.findViewById(R.id.pin_clear).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.pin)).getText().toString());
        // Clearing also hides the clear control.
        assertFalse(screen.findViewById(R.id.pin_clear).isShown());
    }

    @Test
    public void bannerLoadsOnceSizedFromItsContainerOrTheWindow() {
        // Not laid out yet: the container has no width, so the window's is taken.
        PinLockScreenActivity early = Robolectric.buildActivity(PinLockScreenActivity.class).create().get();
        // Built with create only, so the container has no width yet and the window's width is
        // used.
        early.adContainer.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(early.getWindowManager().getCurrentWindowMetrics().getBounds().width(), early.adView.adSize.width);
        // Laid out: the container, narrower than the window by its padding.
        PinLockScreenActivity pinScreen = Robolectric.setupActivity(PinLockScreenActivity.class);
        // setupActivity lays the screen out, so the container's width, which is narrower than the
        // window by its padding, is used.
        assertEquals(pinScreen.adContainer.getWidth(), pinScreen.adView.adSize.width);
        SimpleLockScreen simpleScreen = Robolectric.setupActivity(SimpleLockScreen.class);
        assertEquals(simpleScreen.adContainer.getWidth(), simpleScreen.adView.adSize.width);
        simpleScreen.adContainer.getViewTreeObserver().dispatchOnGlobalLayout();
        // These later layout passes must not load the banner again: the three logged no-fills come
        // from the three screens, not from these passes.
        pinScreen.adContainer.getViewTreeObserver().dispatchOnGlobalLayout();
        // One no-fill for each of the three screens, none for the later layouts.
        assertEquals(3, ShadowLog.getLogsForTag("Oscillator").size());
    }
}
