// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
