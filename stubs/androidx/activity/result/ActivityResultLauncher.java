// Stand-in for androidx.activity's ActivityResultLauncher: starts an activity for a result.
package androidx.activity.result;

public interface ActivityResultLauncher<I> {
    void launch(I input);
}
