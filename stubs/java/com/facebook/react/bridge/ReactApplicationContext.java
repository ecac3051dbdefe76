// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactApplicationContext extends ContextWrapper {
    private volatile Activity mCurrentActivity;
    private volatile DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter = (eventName, data) -> { };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    /** The JS side that receives device events. */
    public void setJSEventEmitter(DeviceEventManagerModule.RCTDeviceEventEmitter emitter) {
        mEventEmitter = emitter;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) mEventEmitter;
    }
}
