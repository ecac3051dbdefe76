// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react.bridge;

import java.util.HashMap;

public class Arguments {
    public static WritableMap createMap() {
        return new ReadableNativeMap(new HashMap<>());
    }
}
