// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react.modules.core;

public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
