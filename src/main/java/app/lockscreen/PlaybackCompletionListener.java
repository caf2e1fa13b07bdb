/*
 * Runs when the lock screen's sound finishes: it increments the screen's `playCount` and finishes
 * that screen. Mode 0 expects an ActivityRef wrapping a PinLockScreenActivity, and any other mode
 * expects the SimpleLockScreen itself.
 */
package app.lockscreen;

import android.media.MediaPlayer;

import com.dtech.pistollockscreen.PinLockScreenActivity;
import com.dtech.pistollockscreen.SimpleLockScreen;

import pinlock.ActivityRef;

/**
 * When the sound finishes playing, counts the playback on the lock screen
 * and closes it.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    static final int MODE_PIN_LOCK_SCREEN = 0;
    static final int MODE_SIMPLE_LOCK_SCREEN = 1;

    private final int mode;
    private final Object target;

    public PlaybackCompletionListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mode == MODE_PIN_LOCK_SCREEN) {
            // The PIN screen is reached through the wrapper's `activity` field; passing the
            // activity directly would throw ClassCastException.
            PinLockScreenActivity pinScreen = (PinLockScreenActivity) ((ActivityRef) target).activity;
            pinScreen.playCount++;
            pinScreen.finish();
            return;
        }

        SimpleLockScreen lockScreen = (SimpleLockScreen) target;
        lockScreen.playCount++;
        lockScreen.finish();
    }
}
