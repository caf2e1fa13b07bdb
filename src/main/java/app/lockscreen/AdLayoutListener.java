/*
 * Loads the lock screen's banner ad once, on the first global layout pass that reaches this
 * listener. `mode` picks the PIN or the simple lock screen branch, and the two branches do the
 * same steps. Each branch sets the host's `adLoaded` flag, sets the ad unit, works out an adaptive
 * banner width in dp and starts one load. The width comes from the ad container, or from the
 * window when the container is still zero wide.
 */
package app.lockscreen;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.WindowMetrics;

import adsapi.BannerRequest;
import adsapi.BannerSize;

import adsconfig.RequestBuilder;

import com.dtech.pistollockscreen.PinLockScreenActivity;
import com.dtech.pistollockscreen.SimpleLockScreen;

import uicompat.CompatActivity;

/**
 * Layout listener that loads the banner ad of a lock screen once, sized to
 * the width of its container (or of the window while the container has no
 * width yet).
 */
public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Only MODE_PIN_LOCK_SCREEN takes the PIN branch; every other value, MODE_SIMPLE_LOCK_SCREEN
     * included, takes the simple lock screen branch.
     */
    static final int MODE_PIN_LOCK_SCREEN = 0;
    static final int MODE_SIMPLE_LOCK_SCREEN = 1;

    private final int mode;
    /**
     * Cast to PinLockScreenActivity or SimpleLockScreen according to `mode`, so a host of the
     * other type throws ClassCastException on the first layout pass.
     */
    private final CompatActivity host;

    public AdLayoutListener(CompatActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        if (mode == MODE_PIN_LOCK_SCREEN) {
            PinLockScreenActivity pinScreen = (PinLockScreenActivity) this.host;
            if (pinScreen.adLoaded) {
                return;
            }
            // The flag is set before loading, so later layout passes, which run on every layout
            // change, return at once and never start a second load.
            pinScreen.adLoaded = true;
            pinScreen.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            WindowMetrics currentWindowMetrics = null;
            // getCurrentWindowMetrics exists only from API 30; below that, `bounds` stays null and
            // the display metrics width is used instead.
            if (Build.VERSION.SDK_INT >= 30) {
                currentWindowMetrics = pinScreen.getWindowManager().getCurrentWindowMetrics();
            }
            Rect bounds = null;
            if (Build.VERSION.SDK_INT >= 30) {
                bounds = currentWindowMetrics.getBounds();
            }

            float width = pinScreen.adContainer.getWidth();
            // A container that has not been measured yet reports width 0.
            if (width == 0.0f) {

                width = bounds != null ? bounds.width() : pinScreen.getResources().getDisplayMetrics().widthPixels;
            }

            // The pixel width is divided by density and truncated to dp; for example, 1080 px at
            // density 2.75 gives 392.7, passed as 392.
            BannerSize adSize = BannerSize.adaptive(pinScreen, (int) (width / pinScreen.getResources().getDisplayMetrics().density));
            pinScreen.adView.setAdSize(adSize);

            pinScreen.adView.loadAd(new BannerRequest(new RequestBuilder()));
            return;
        }

        SimpleLockScreen simpleScreen = (SimpleLockScreen) this.host;
        if (simpleScreen.adLoaded) {
            return;
        }
        simpleScreen.adLoaded = true;
        simpleScreen.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        WindowMetrics currentWindowMetrics = null;
        if (Build.VERSION.SDK_INT >= 30) {
            currentWindowMetrics = simpleScreen.getWindowManager().getCurrentWindowMetrics();
        }
        Rect bounds = null;
        if (Build.VERSION.SDK_INT >= 30) {
            bounds = currentWindowMetrics.getBounds();
        }

        float width = simpleScreen.adContainer.getWidth();
        if (width == 0.0f) {

            width = bounds != null ? bounds.width() : simpleScreen.getResources().getDisplayMetrics().widthPixels;
        }

        BannerSize adSize = BannerSize.adaptive(simpleScreen, (int) (width / simpleScreen.getResources().getDisplayMetrics().density));
        simpleScreen.adView.setAdSize(adSize);

        simpleScreen.adView.loadAd(new BannerRequest(new RequestBuilder()));
    }
}
