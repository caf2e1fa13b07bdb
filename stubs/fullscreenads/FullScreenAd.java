// Stand-in for the ads library's interstitial ad: there is no ad network here, so a load never fills.
package fullscreenads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.AdError;

import java.util.function.BiConsumer;

public final class FullScreenAd {
    private FullScreenAd() {
    }

    // The callback gets the loaded ad, or null and the load error.
    public static void load(Context context, String adUnitId, BiConsumer<FullScreenAd, AdError> callback) {
        // Answers at once, inside this call; the library answers later, once its request ends.
        callback.accept(null, new AdError(3, "No fill."));
    }

    public void show(Activity activity) {
    }
}
