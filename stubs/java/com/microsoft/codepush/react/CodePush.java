// Stand-in for CodePush, an update service that cannot be reached here. See README.
package com.microsoft.codepush.react;

public class CodePush {
    /** No update has been downloaded, so the bundle shipped in the APK's assets is used. */
    public static String getJSBundleFile() {
        return "assets://index.android.bundle";
    }
}
