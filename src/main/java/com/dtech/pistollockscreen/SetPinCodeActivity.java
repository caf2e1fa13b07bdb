/*
 * Takes a PIN and its confirmation, checks them and saves the PIN under PIN_KEY in the default
 * preferences, where PinLockScreenActivity reads it. The toggle view goes to ScreenClickListener
 * action 8 with a PasswordToggleAction; the tests show it removing the field's transformation
 * method so the digits show. The caller learns of a saved PIN only through RESULT_OK.
 */
package com.dtech.pistollockscreen;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.lockscreen.ScreenClickListener;

import textfield.PasswordToggleAction;

import uicompat.CompatActivity;

/**
 * Asks for a four-digit PIN twice and stores it; the result is RESULT_OK once one is saved.
 */
public class SetPinCodeActivity extends CompatActivity {
    /**
     * PinLockScreenActivity and the tests read the PIN with this same key.
     */
    public static final String PIN_KEY = "PinCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        EditText pin = findViewById(R.id.pin);
        EditText confirmation = findViewById(R.id.pin_confirm);
        TextView toggle = findViewById(R.id.pin_toggle);
        toggle.setOnClickListener(new ScreenClickListener(8, new PasswordToggleAction(pin, toggle)));
        findViewById(R.id.save).setOnClickListener(v -> save(pin.getText().toString(), confirmation.getText().toString()));
    }

    private void save(String pin, String confirmation) {
        // matches tests the whole string, and Java's \d means ASCII 0-9 only, so "123", "12345"
        // and "12a4" are all rejected and only exactly four digits pass.
        if (!pin.matches("\\d{4}")) {
            Toast.makeText(this, "Enter a PIN of 4 digits.", Toast.LENGTH_SHORT).show();
        } else if (!pin.equals(confirmation)) {
            Toast.makeText(this, "The PINs do not match.", Toast.LENGTH_SHORT).show();
        } else {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PIN_KEY, pin).apply();
            // Without this, the result stays RESULT_CANCELED, which the tests show the settings
            // screen turning into "No Pin Selected.".
            setResult(RESULT_OK);
            finish();
        }
    }
}
