// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the context and every package's native modules by name, so the JS side can be played by
 * looking a module up.
 */
public class ReactInstanceManager {
    private final ReactApplicationContext mContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();

    public ReactInstanceManager(Context context, Iterable<ReactPackage> packages) {
        mContext = new ReactApplicationContext(context);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(mContext)) {
                if (mModules.containsKey(module.getName()) && !module.canOverrideExistingModule()) {
                    throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
                }
                mModules.put(module.getName(), module);
            }
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mContext;
    }

    public Map<String, NativeModule> getNativeModules() {
        return mModules;
    }

    public void onHostResume(Activity activity) {
        mContext.setCurrentActivity(activity);
    }
}
