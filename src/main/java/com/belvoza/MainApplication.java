/*
 * Sets up the React Native host for the app, with the JavaScript bundle location supplied by
 * CodePush and developer support turned off. Native modules come from the autolinked package list
 * plus UpdateReactPackage. On startup the app installs multidex, initializes SoLoader and then
 * asks the host for its instance manager.
 */
package com.belvoza;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;
import com.belvoza.update.UpdateReactPackage;

import java.util.List;

public class MainApplication extends MultiDexApplication implements ReactApplication {
  private final ReactNativeHost reactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected String getJSBundleFile(){
          // CodePush returns the path of the bundle it manages, which lets the JavaScript be
          // replaced without reinstalling the app.
          return CodePush.getJSBundleFile();
        }
        @Override
        public boolean getUseDeveloperSupport() {
          // With developer support off, the app loads the bundle from a file instead of from a
          // development server.
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {

          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();

          // Packages that cannot be autolinked yet can be added manually here, for example:
          packages.add(new UpdateReactPackage());

          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This has to run right after the base context is attached, so that classes in the extra
        // dex files can be loaded before the app uses them.
        MultiDex.install(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Native libraries have to be loadable before the React instance manager is created on the
    // next line.
    SoLoader.init(this, /* native exopackage */ false);
    initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }

  private static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}
