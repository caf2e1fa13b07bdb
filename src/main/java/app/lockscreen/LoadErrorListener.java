package app.lockscreen;

import android.util.Log;

import asyncwork.AsyncResult;
import asyncwork.CompletionListener;

import com.google.android.gms.internal.ads.AdError;

import textfield.FieldListener;

/**
 * Logs ad load errors and ignores task completion.
 */
public final class LoadErrorListener implements CompletionListener, FieldListener {
    /**
     * Logs the code and the message as "%s: %s"; e.g. 3 and "x" give "3: x".
     */
    public static void logLoadError(AdError adError) {
        Log.w("Oscillator", String.format("%s: %s", adError.code, adError.message));
    }

    @Override
    public void onComplete(AsyncResult result) {
        // Completion needs no handling.
    }
}
