/*
 * Immutable holder for one Activity in a final field, which PinLockScreenActivity passes to
 * PlaybackCompletionListener.
 */
package pinlock;

import android.app.Activity;

/**
 * Holds the activity that a listener works on.
 */
public final class ActivityRef {
    public final Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }
}
