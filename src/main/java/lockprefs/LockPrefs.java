/*
 * Static accessors for the lock flags, stored in the default preferences under "SimpleLockScreen",
 * "PinCodeLockScreen", "LockScreenService" and "_Sound". Other classes read "PinCodeLockScreen"
 * and "_Sound" directly, so those key strings must match. apply updates memory at once, so a later
 * read in the same process already sees the new value.
 */
package lockprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The lock settings, kept in the default SharedPreferences.
 */
public final class LockPrefs {
    /**
     * Private so that only the static methods are used.
     */
    private LockPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isSimpleLockEnabled(Context context) {
        return prefs(context).getBoolean("SimpleLockScreen", false);
    }

    public static void setSimpleLockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("SimpleLockScreen", enabled).apply();
    }

    public static void setPinLockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("PinCodeLockScreen", enabled).apply();
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("LockScreenService", enabled).apply();
    }

    // Sound is on until it is turned off.
    public static boolean isSoundEnabled(Context context) {
        // A missing key reads as true.
        return prefs(context).getBoolean("_Sound", true);
    }
}
