package app.lockscreen;

import android.util.Log;

import asyncwork.AsyncResult;
import asyncwork.CompletionListener;

import com.google.android.gms.internal.ads.fo0;

import textfield.FieldListener;

/**
 * Logs ad load errors and ignores task completion.
 */
public final class LoadErrorListener implements CompletionListener, FieldListener {
    /**
     * Logs the two fields as "%s: %s"; e.g. i = 3 and j = "x" give "3: x". A j that is not a
     * String throws ClassCastException.
     */
    public static void logLoadError(fo0 adError) {
        Log.w("Oscillator", String.format("%s: %s", Integer.valueOf(adError.i), (String) adError.j));
    }

    @Override
    public void onComplete(AsyncResult result) {
        // Completion needs no handling.
    }
}
