/*
 * Registers DownloadApkModule with React Native and supplies no view managers. Each call to
 * createNativeModules builds a new module that is bound to the given context.
 */
package com.belvoza.update;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdateReactPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext){
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext){
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DownloadApkModule(reactContext));
        return modules;
    }
}
