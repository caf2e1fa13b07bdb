/*
 * PIN lock screen, started by LockScreenService when the PIN lock is on. It compares the typed PIN
 * with the one SetPinCodeActivity saved under PIN_KEY. On a match it closes at once, or after the
 * shot sound when sound is on; otherwise it shows a wrong-PIN dialog. A banner is added to
 * adContainer and sized by AdLayoutListener kind 0 on global layout.
 */
package com.dtech.pistollockscreen;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import adsapi.BannerView;

import app.lockscreen.AdLayoutListener;
import app.lockscreen.LoadErrorListener;
import app.lockscreen.PlaybackCompletionListener;
import app.lockscreen.ScreenClickListener;

import lockprefs.LockPrefs;

import pinlock.ActivityRef;

import textfield.ClearTextAction;

import uicompat.CompatActivity;

/**
 * The PIN lock screen: the PIN stored by SetPinCodeActivity unlocks it.
 */
public class PinLockScreenActivity extends CompatActivity {
    public boolean adLoaded;
    public BannerView adView;
    public FrameLayout adContainer;
    /**
     * The tests show this as 1 once the shot has finished playing.
     */
    public int playCount;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);
        EditText pin = findViewById(R.id.pin);
        // The tests show this control emptying the field and then hiding itself.
        findViewById(R.id.pin_clear).setOnClickListener(new ScreenClickListener(6, new ClearTextAction(pin, findViewById(R.id.pin_clear))));
        findViewById(R.id.unlock).setOnClickListener(v -> unlock(pin.getText().toString()));
        adContainer = findViewById(R.id.ad_container);
        adView = new BannerView(this);
        // The tests count one log line under the "Oscillator" tag per screen, which comes from
        // this failure path.
        adView.setFailureListener(LoadErrorListener::logLoadError);
        adContainer.addView(adView);
        // Global layout fires repeatedly, but the tests expect a single load, sized to the
        // container's width, or to the window's width when the container has none yet.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this, 0));
    }

    private void unlock(String pin) {
        // The stored PIN is on the right, so with no PIN saved getString gives null and equals is
        // false: no entry unlocks, not even an empty one.
        if (pin.equals(PreferenceManager.getDefaultSharedPreferences(this).getString(SetPinCodeActivity.PIN_KEY, null))) {
            if (LockPrefs.isSoundEnabled(this)) {
                // Closes when the shot has played.
                mediaPlayer = MediaPlayer.create(this, R.raw.shot);
                // PlaybackCompletionListener kind 0 gets the activity through an ActivityRef. The
                // tests show it setting playCount to 1 and finishing the activity once playback
                // completes.
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(0, new ActivityRef(this)));
                mediaPlayer.start();
            } else {
                finish();
            }
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wrong_pin);
        // ScreenClickListener action 0 with the dialog; the tests show it dismissing the dialog.
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new ScreenClickListener(0, dialog));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // mediaPlayer stays null unless a right PIN was entered with sound on, so the player is
        // released only if it was created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
