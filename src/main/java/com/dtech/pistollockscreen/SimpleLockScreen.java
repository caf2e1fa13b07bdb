/*
 * Simple lock screen: the pistol image's drawable is an AnimationDrawable, and a tap goes to
 * ScreenClickListener action 3 with this activity. The tests show the tap starting the animation.
 * With sound on, the screen closes when the shot completes; with sound off, it closes 300 ms later
 * through DeferredTask kind 4. The banner is set up as on the PIN screen, but with
 * AdLayoutListener kind 1.
 */
package com.dtech.pistollockscreen;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import adsapi.BannerView;

import app.lockscreen.AdLayoutListener;
import app.lockscreen.LoadErrorListener;
import app.lockscreen.ScreenClickListener;

import lockprefs.LockPrefs;

import uicompat.CompatActivity;

/**
 * The simple lock screen: tapping the pistol fires it and unlocks.
 */
public class SimpleLockScreen extends CompatActivity {
    public boolean adLoaded;
    public BannerView adView;
    public FrameLayout adContainer;
    /**
     * The tests show this as 1 after the shot completes.
     */
    public int playCount;
    public AnimationDrawable animation;
    // Null while the sound is off.
    public MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_lock);
        ImageView pistol = findViewById(R.id.pistol);
        // The cast needs the layout to give the pistol an AnimationDrawable; any other drawable
        // throws here, during creation.
        animation = (AnimationDrawable) pistol.getDrawable();
        if (LockPrefs.isSoundEnabled(this)) {
            // The player is created once per activity, so each tap only drives this same instance.
            mediaPlayer = MediaPlayer.create(this, R.raw.shot);
        }
        pistol.setOnClickListener(new ScreenClickListener(3, this));
        adContainer = findViewById(R.id.ad_container);
        adView = new BannerView(this);
        adView.setFailureListener(LoadErrorListener::logLoadError);
        adContainer.addView(adView);
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this, 1));
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Null when the sound was off at creation, so there is nothing to release then.
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
