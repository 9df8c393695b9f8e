/*
 * Exposes one native module, registered under the name IconChanger, through which JavaScript can
 * store a theme mode. The package builds a new module for each React context it is given, and the
 * module hands the mode straight to ThemeStorage.
 */
package appmodules

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class IconChangerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(IconChangerModule(reactContext))
}

class IconChangerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "IconChanger"

  /**
   * Only writes the requested mode preference; choosing and applying a theme from it happens
   * elsewhere.
   */
  @ReactMethod
  fun setThemeMode(mode: String) = ThemeStorage.setThemeMode(reactApplicationContext, mode)
}
