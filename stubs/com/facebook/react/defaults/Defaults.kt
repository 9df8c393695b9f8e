// Stand-in for React Native's default host and delegate, which here only let the code run.
package com.facebook.react.defaults

import android.app.Activity
import android.app.Application
import android.content.Context
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost(application: Application) : ReactNativeHost(application) {
  open val isNewArchEnabled = false
  /**
   * This stub defaults it to false, whereas React Native's DefaultReactNativeHost defaults it to
   * true.
   */
  open val isHermesEnabled = false
}

open class DefaultReactActivityDelegate(activity: Activity, mainComponentName: String?, fabricEnabled: Boolean) :
  ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
  val fabricEnabled = false
}

object DefaultReactHost {
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost = object : ReactHost {}
}
