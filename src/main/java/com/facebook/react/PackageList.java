/*
 * Gives React Native a new mutable list of the app's native packages on each getPackages call,
 * holding a single RNLovemoPrinterPackage.
 */
package com.facebook.react;

import com.reactlibrary.RNLovemoPrinterPackage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The autolinked packages of the app's native libraries.
 */
public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>(Arrays.<ReactPackage>asList(
                new RNLovemoPrinterPackage()
        ));
    }
}
