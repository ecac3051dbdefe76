/*
 * Gives React Native this package's parts: a new RNLovemoPrinterModule bound to the context it is
 * handed, and no view managers.
 */
package com.reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers RNLovemoPrinterModule with React Native; PackageList autolinks it.
 */
public class RNLovemoPrinterPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are offered, so an empty list is returned.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Each call makes a fresh module bound to that call's context.
        modules.add(new RNLovemoPrinterModule(reactContext));
        return modules;
    }
}
