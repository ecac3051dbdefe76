// Stand-in for React Native's SoLoader: nothing native is loaded on the JVM. See README.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
