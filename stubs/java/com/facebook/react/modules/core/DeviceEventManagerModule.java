// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    /** Hands each event to whoever plays the JS side (ReactApplicationContext.setJSEventEmitter). */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
