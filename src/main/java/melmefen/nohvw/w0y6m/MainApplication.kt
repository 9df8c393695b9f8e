/*
 * Builds the React Native host from the autolinked packages plus three local ones. Keeps exactly
 * one of two launcher aliases enabled, according to a stored day/night preference. The alias is
 * chosen at process start, and again two seconds after the last started activity stops if no
 * activity has started in the meantime. An activity counter and a pending Runnable on the main
 * handler carry that state between lifecycle callbacks. ThemeStorage records the last applied
 * theme so that an unchanged choice skips the PackageManager calls.
 */
package melmefen.nohvw.w0y6m

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import appmodules.AppPackage
import appmodules.IconChangerPackage
import appmodules.ThemeStorage
import appmodules.UtilsPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import expo.modules.ReactNativeHostWrapper

class MainApplication : Application(), ReactApplication {

    /**
     * Activity lifecycle callbacks run on the main thread, so this handler keeps the counter and
     * pending runnable on that one thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Counts activities between onActivityStarted and onActivityStopped; zero means none is
     * visible.
     */
    private var activityCount = 0
    /**
     * Holds the delayed alias check that is currently queued, so a later activity start can cancel
     * it.
     */
    private var pendingThemeRunnable: Runnable? = null

    private val reactNativeHost: ReactNativeHost = ReactNativeHostWrapper(
      this,
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
          // PackageList supplies the autolinked packages, and the three local packages are
          // appended to that list.
          val packages = PackageList(this).packages
          
          packages.add(AppPackage())
          packages.add(UtilsPackage())
          packages.add(IconChangerPackage())
          
          return packages
        }

        override fun getJSMainModuleName(): String = ".expo/.virtual-metro-entry"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false

        override val isHermesEnabled: Boolean = true

      })

  override fun getReactNativeHost(): ReactNativeHost = reactNativeHost

  override fun getReactHost(): ReactHost = com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    expo.modules.ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, false)

    // 根据用户设置应用对应的启动器别名，只改 component，不触动进程
    applyDayNightTheme(this)
    // Callbacks are registered after the first alias check, so the counter starts at zero before
    // any activity starts.
    registerActivityLifecycleCallbacks(activityCallbacks)

    expo.modules.ApplicationLifecycleDispatcher.onApplicationCreate(this)
  }

  /**
   * 根据用户主题偏好记录启用对应的启动 Activity alias，只改 PackageManager component，不杀进程。
   * 支持 'day' | 'night'，其他取值按时间判断。
   */
  private fun applyDayNightTheme(context: Context) {
    // "day" or "night" fixes the result; any other stored value falls back to the current hour.
    val mode      = ThemeStorage.getThemeMode(context)
    val isDayTime = when (mode) {
      "day"   -> true
      "night" -> false
      else    -> isDayTime()   // 其他取值：按时间判断
    }
    val targetTheme = if (isDayTime) "day" else "night"
    val current     = ThemeStorage.getAppliedTheme(context)
    // Example: at 14:00 with a mode other than day/night, the target is "day". If "day" was the
    // last applied theme, nothing changes.
    if (current == targetTheme) return   // 已是正确状态，跳过

    val pm  = context.packageManager
    val pkg = context.packageName
    val dayAlias   = ComponentName(pkg, "$pkg.MainActivityDay")
    val nightAlias = ComponentName(pkg, "$pkg.MainActivityNight")

    // One alias ends enabled and the other disabled. DONT_KILL_APP keeps the running process alive
    // while the launcher entry switches.
    pm.setComponentEnabledSetting(dayAlias,   if (isDayTime)  PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    pm.setComponentEnabledSetting(nightAlias, if (!isDayTime) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    // The theme is recorded only after both setting calls return, so an exception leaves the old
    // record and the next check tries again.
    ThemeStorage.setAppliedTheme(context, targetTheme)
  }

  private fun isDayTime(): Boolean {
    // Calendar.getInstance uses the device's default time zone, and HOUR_OF_DAY runs from 0 to 23.
    val hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
    return hour in 2..22  // 02:00–22:59 为白日，23:00–01:59 为夜间
  }

  /**
   * 监听所有 Activity 的生命周期。
   * 当最后一个 Activity 停止（用户锁屏、按 Home 或退出应用）时，
   * 在 2 秒延迟后检查时间并切换图标。
   */
  private val activityCallbacks = object : ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
      // Counting starts rather than resumes means a partial cover, where an activity pauses
      // without stopping, does not count as leaving.
      activityCount++
      // 用户重新进入，取消待执行的主题切换
      if (activityCount > 0) {
        // Removing the runnable cancels a check still inside its 2 s delay; a check that has
        // already run is not undone.
        pendingThemeRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingThemeRunnable = null
      }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
      activityCount--
      if (activityCount == 0) {
        // 延迟 2 秒，确认真正离开
        val runnable = Runnable { applyThemeIfIdle(this@MainApplication) }
        pendingThemeRunnable = runnable
        // Example: the last activity stops at t=0 and the check is due at t=2000 ms. An activity
        // starting at t=1500 cancels it.
        mainHandler.postDelayed(runnable, 2000L)
      }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    private fun applyThemeIfIdle(ctx: MainApplication) {
      // The count is read again when the runnable runs, so the alias changes only if no activity
      // is started at that moment.
      if (ctx.activityCount == 0) {
        applyDayNightTheme(ctx)
      }
    }
  }
}
