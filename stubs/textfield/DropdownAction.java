// Stand-in for Material's dropdown end icon: opens or closes the dropdown of its field.
package textfield;

import android.widget.AutoCompleteTextView;

public class DropdownAction {
    private final AutoCompleteTextView field;

    public DropdownAction(AutoCompleteTextView field) {
        this.field = field;
    }

    public void toggleDropdown() {
        if (field.isPopupShowing()) {
            field.dismissDropDown();
        } else {
            field.showDropDown();
        }
    }
}
