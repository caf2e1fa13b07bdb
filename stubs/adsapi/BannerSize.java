// Stand-in for the ads library's adaptive banner size: keeps the width it was given, in dp.
package adsapi;

import android.content.Context;

public final class BannerSize {
    public final int width;

    private BannerSize(int width) {
        this.width = width;
    }

    public static BannerSize adaptive(Context context, int widthDp) {
        return new BannerSize(widthDp);
    }
}
