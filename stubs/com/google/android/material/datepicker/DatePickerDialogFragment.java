// Stand-in for a Material date picker dialog fragment; no screen of this app reaches it.
package com.google.android.material.datepicker;

public class DatePickerDialogFragment {
    public void L() {
    }
}
