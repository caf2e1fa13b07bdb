package app.lockscreen;

import android.util.Log;

import com.dtech.pistollockscreen.Splash;
import com.google.android.gms.internal.ads.AdError;

/**
 * Called when the splash interstitial has finished loading, with the load
 * error or null. Logs the error and continues once the splash state allows it.
 */
public final class SplashAdHandler {
    private final Splash activity;

    public SplashAdHandler(Splash activity) {
        this.activity = activity;
    }

    public void handleLoadResult(AdError error) {
        // A null error means the interstitial loaded.
        if (error != null) {
            Log.w("Oscillator", String.format("%s: %s", error.code, error.message));
        }

        // While the splash state is not done, this call only logs and does not continue.
        if (activity.splashState.isDone()) {
            activity.continueToApp();
        }
    }
}
