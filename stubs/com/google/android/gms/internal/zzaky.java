// Stand-in for Google Mobile Ads' logger (ad service).
package com.google.android.gms.internal;

import android.util.Log;

public final class zzaky {

    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
