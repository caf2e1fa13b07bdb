// Stand-in for Material's password-toggle end icon: its control says whether the text is hidden.
package textfield;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

public class PasswordToggleAction {
    public final EditText editText;
    private final TextView endIcon;

    public PasswordToggleAction(EditText editText, TextView endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        refreshEndIcon();
    }

    public void refreshEndIcon() {
        endIcon.setText(editText.getTransformationMethod() instanceof PasswordTransformationMethod ? "Show" : "Hide");
    }
}
