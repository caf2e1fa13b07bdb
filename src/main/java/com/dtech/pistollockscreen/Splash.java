/*
 * Launcher screen: it starts loading the full-screen ad and, SPLASH_DELAY_MS later on the main
 * looper, completes splashState and reveals the start control. The ad callback stores the ad,
 * which may still be null, and passes the error to a SplashAdHandler built on this activity. The
 * start control goes to ScreenClickListener action 4 with this activity.
 */
package com.dtech.pistollockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import app.lockscreen.ScreenClickListener;
import app.lockscreen.SplashAdHandler;

import fullscreenads.FullScreenAd;

import java.util.concurrent.CompletableFuture;

import uicompat.CompatActivity;

/**
 * The launcher: loads the interstitial and shows the Start button once the splash delay is over.
 */
public class Splash extends CompatActivity {
    /**
     * 2000 ms; AppStart idles the looper for 3 seconds, so this delay has run before it captures
     * the screen.
     */
    static final long SPLASH_DELAY_MS = 2000L;

    public SharedPreferences preferences;
    public FullScreenAd interstitialAd;
    // Done once the splash delay is over.
    public final CompletableFuture<Void> splashState = new CompletableFuture<>();
    private View startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new ScreenClickListener(4, this));
        SplashAdHandler adHandler = new SplashAdHandler(this);
        // The callback can arrive before or after the delay, and the ad is stored either way;
        // SplashAdHandler gets only the error.
        FullScreenAd.load(this, "ca-app-pub-0000000000000000/0000000000", (ad, error) -> {
            interstitialAd = ad;
            adHandler.handleLoadResult(error);
        });
        // A handler on the main looper runs the step on the UI thread, which is where the view may
        // be changed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Completed before the view changes, so splashState is already done by the time the
            // start control is visible. A second complete call would only return false.
            splashState.complete(null);
            continueToApp();
        }, SPLASH_DELAY_MS);
    }

    public void continueToApp() {
        startButton.setVisibility(View.VISIBLE);
    }
}
