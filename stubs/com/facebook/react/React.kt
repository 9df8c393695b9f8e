// Stand-in for React Native's host classes: no JS engine and no rendering; loading the app builds the packages' native modules.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

interface ReactHost

interface ReactApplication {
  fun getReactNativeHost(): ReactNativeHost
  fun getReactHost(): ReactHost
}

abstract class ReactNativeHost(private val application: Application) {

  val nativeModules = mutableMapOf<String, NativeModule>()

  abstract fun getPackages(): List<ReactPackage>

  abstract fun getJSMainModuleName(): String

  abstract fun getUseDeveloperSupport(): Boolean

  fun loadApp() {
    val context = ReactApplicationContext(application)
    getPackages().flatMap { it.createNativeModules(context) }.associateByTo(nativeModules) { it.getName() }
  }
}

open class ReactActivityDelegate(private val activity: Activity, mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) = (activity.application as ReactApplication).getReactNativeHost().loadApp()
}

class PackageList(host: ReactNativeHost) {
  /**
   * This stub's list starts empty, unlike React Native's autolinked PackageList, which includes
   * the main package.
   */
  val packages = ArrayList<ReactPackage>()
}
