// Stand-in for the ads library's ad error: a code and its message.
package com.google.android.gms.internal.ads;

public final class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
