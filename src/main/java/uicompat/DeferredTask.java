/*
 * Runnable that picks its work by kind. Only kind 4 does anything: it stops the animation and
 * finishes the simple lock screen. Target and argument are cast only when run, so a wrong type
 * throws ClassCastException at that point, not at construction.
 */
package uicompat;

import android.graphics.drawable.AnimationDrawable;

import com.dtech.pistollockscreen.SimpleLockScreen;

/**
 * Runnable whose behaviour is chosen by {@code kind}; the target and the argument are cast to the
 * types that each kind works on.
 */
public final class DeferredTask implements Runnable {
    private final Object target;
    private final int kind;
    private final Object argument;

    public DeferredTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Any kind other than 4 falls to default and does nothing.
        switch (this.kind) {
            case 4:
                // Unlocks the simple lock screen when there is no sound to wait for.
                ((AnimationDrawable) this.argument).stop();
                ((SimpleLockScreen) this.target).finish();
                return;
            default:
        }
    }
}
