// Stand-in for Expo's modules core: the wrappers hand every call on; the dispatcher has no listeners.
package expo.modules

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactNativeHost

class ReactNativeHostWrapper(application: Application, private val host: ReactNativeHost) : ReactNativeHost(application) {
  override fun getPackages() = host.getPackages()
  override fun getJSMainModuleName() = host.getJSMainModuleName()
  override fun getUseDeveloperSupport() = host.getUseDeveloperSupport()
}

/**
 * Only onCreate is handed on and isNewArchEnabled is ignored, unlike Expo's wrapper.
 */
class ReactActivityDelegateWrapper(activity: Activity, isNewArchEnabled: Boolean, private val delegate: ReactActivityDelegate) :
  ReactActivityDelegate(activity, null) {
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
}

object ApplicationLifecycleDispatcher {
  fun onApplicationCreate(application: Application) {}
  fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
