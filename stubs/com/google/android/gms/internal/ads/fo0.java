// Stand-in for the ads library's ad error: i is the code, j the message.
package com.google.android.gms.internal.ads;

public final class fo0 {
    public final int i;
    public final Object j;

    public fo0(int i, Object j) {
        this.i = i;
        this.j = j;
    }
}
