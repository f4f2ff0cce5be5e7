/*
 * Holds state only, with no methods: two static fields shared by all instances, plus per-instance
 * Android context, handler, executor service and three raw-typed maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.of;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager
{

    static final Object a = new Object();
    static HashSet b = new HashSet();
    Context c;
    Handler d;
    ExecutorService e;
    b_2 f;
    of g;
    Map h;
    Map i;
    Map j;

}
