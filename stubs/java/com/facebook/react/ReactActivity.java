// Stand-in for React Native (cannot run on the JVM): only what this app calls. See README.
package com.facebook.react;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * The host part of React Native's activity: it starts the application's React instance, becomes
 * the current activity and routes permission results to the listener that asked.
 */
public abstract class ReactActivity extends AppCompatActivity implements PermissionAwareActivity {
    private PermissionListener mPermissionListener;

    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().onHostResume(this);
        Log.i("ReactNative", "Running \"" + getMainComponentName() + "\"");
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener listener = mPermissionListener;
        if (listener != null && listener.onRequestPermissionsResult(requestCode, permissions, grantResults)
                && listener == mPermissionListener) {
            mPermissionListener = null;
        }
    }
}
