// Stand-in for a Material date picker handler; no screen of this app reaches it.
package com.google.android.material.datepicker;

public class l_2 {
    public void L() {
    }
}
