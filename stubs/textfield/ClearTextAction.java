// Stand-in for Material's clear-text end icon: the clear control shows only while the field holds text.
package textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class ClearTextAction {
    public final EditText editText;
    private final View endIcon;

    public ClearTextAction(EditText editText, View endIcon) {
        this.editText = editText;
        this.endIcon = endIcon;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshEndIcon();
            }
        });
        refreshEndIcon();
    }

    public void refreshEndIcon() {
        // Ignores focus, unlike Material, which shows it only while the field is focused.
        endIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
