// Stand-in for the Play review library's client; the Play Store is a host program that is not here.
package review;

import android.content.Context;
import android.content.pm.PackageManager;

import logging.PlayLogger;

import playservice.ServiceConnector;

public class ReviewClient {
    public static final PlayLogger logger = new PlayLogger("ReviewService");
    public final String packageName;
    // Null when the Play Store package is not installed.
    public final ServiceConnector connector;

    public ReviewClient(Context context) {
        packageName = context.getPackageName();
        ServiceConnector found = null;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            found = new ServiceConnector();
        } catch (PackageManager.NameNotFoundException e) {
            // No Play Store: no connector.
        }
        connector = found;
    }
}
