// Stand-in for the ads library's banner view: there is no ad network here, so every load ends in "no fill".
package adsapi;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.AdError;

import java.util.function.Consumer;

public class BannerView extends View {
    public BannerSize adSize;
    private Consumer<AdError> failureListener;

    public BannerView(Context context) {
        super(context);
    }

    // Without an ad it takes no height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    // With no ad network the unit id selects nothing.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void setFailureListener(Consumer<AdError> failureListener) {
        this.failureListener = failureListener;
    }

    /**
     * The failure arrives at once, inside this call, where the library reports it later, after its
     * network request.
     */
    public void loadAd(BannerRequest request) {
        if (failureListener != null) {
            failureListener.accept(new AdError(3, "No fill."));
        }
    }
}
