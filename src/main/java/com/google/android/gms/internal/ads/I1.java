/*
 * Interface of three abstract methods, of which only i declares IOException.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;

public interface I1 {
    T_2 b();

    void d(long position);

    long i(E_2 input) throws IOException;
}
