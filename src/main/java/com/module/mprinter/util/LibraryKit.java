/*
 * Holds a process-wide context and a main-looper Handler. Both stay null until init runs, and each
 * init call replaces them.
 */
package com.module.mprinter.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LibraryKit {

    private static Context mContext;
    private static Handler mMainHandler;

    public static Context getContext() {
        return mContext;
    }

    public static Handler getMainHandler() {
        return mMainHandler;
    }

    public static void init(Context context) {
        mContext = context;
        // The Handler is bound to the main looper whichever thread calls init.
        mMainHandler = new Handler(Looper.getMainLooper());
    }
}
