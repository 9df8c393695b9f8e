/*
 * Robolectric tests of how the app chooses between the day and night launcher activity aliases. A
 * test sets a mode through the IconChanger module, then pauses and stops the main screen and
 * advances the main looper. It expects the enabled pair to follow the mode after two seconds,
 * unless the screen returns first. The local hour is pinned by swapping the default time zone,
 * which the @After method restores.
 */
package melmefen.nohvw.w0y6m

import android.content.ComponentName
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.content.pm.PackageManager.DONT_KILL_APP
import android.os.Looper.getMainLooper
import appmodules.IconChangerModule
import appmodules.ThemeStorage
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class LauncherIconTest {

  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val pm = app.packageManager
  private val day = ComponentName(app, "${app.packageName}.MainActivityDay")
  private val night = ComponentName(app, "${app.packageName}.MainActivityNight")
  private val timeZone = TimeZone.getDefault()

  @After
  fun restoreTimeZone() = TimeZone.setDefault(timeZone)

  /**
   * Picks a whole-hour zone offset from -12 to +11 hours so that local time shows the given hour.
   * For hour 22 at 03 UTC, (22 - 3 + 36) % 24 - 12 gives -5, and 03 minus 5 hours is 22. The +36
   * keeps the dividend positive, since Kotlin's % keeps the sign of a negative operand.
   */
  private fun setHour(hour: Int) {
    val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
    TimeZone.setDefault(SimpleTimeZone(((hour - utcHour + 36) % 24 - 12) * 3_600_000, "T"))
  }

  /**
   * Returns the enabled states as a (day, night) pair, the same order that expected builds.
   */
  private fun aliases() = pm.getComponentEnabledSetting(day) to pm.getComponentEnabledSetting(night)

  private fun startMainScreen() = Robolectric.buildActivity(MainActivity::class.java).setup()

  private fun iconChanger() = app.getReactNativeHost().nativeModules["IconChanger"] as IconChangerModule

  private fun leave(controller: ActivityController<MainActivity>, seconds: Long = 2) {
    controller.pause().stop()
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds))
  }

  private fun leaveWithMode(hour: Int, mode: String) {
    setHour(hour)
    val controller = startMainScreen()
    iconChanger().setThemeMode(mode)
    leave(controller)
  }

  private fun expected(theme: String) =
    if (theme == "day") COMPONENT_ENABLED_STATE_ENABLED to COMPONENT_ENABLED_STATE_DISABLED
    else COMPONENT_ENABLED_STATE_DISABLED to COMPONENT_ENABLED_STATE_ENABLED

  @Test
  fun appStartEnablesAliasOfAppliedTheme() {
    assertEquals(expected(ThemeStorage.getAppliedTheme(app)!!), aliases())
  }

  @Test
  fun nightModeFromModuleSwitchesTwoSecondsAfterLeaving() {
    leaveWithMode(12, "night")
    assertEquals(expected("night"), aliases())
  }

  @Test
  fun startWithinTwoSecondsCancelsSwitch() {
    val controller = startMainScreen()
    val before = aliases()
    // Asks for the theme opposite to the applied one, so a switch that ran would change the
    // aliases.
    iconChanger().setThemeMode(if (ThemeStorage.getAppliedTheme(app) == "day") "night" else "day")
    leave(controller, 1)
    controller.restart()
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(before, aliases())
  }

  @Test
  fun otherModeGoesByHour() {
    leaveWithMode(22, "auto")
    assertEquals(expected("day"), aliases())
    // No new mode is set here, so the stored auto mode is read again at 23:00.
    setHour(23)
    leave(startMainScreen())
    assertEquals(expected("night"), aliases())
  }

  @Test
  fun matchingAppliedThemeWritesNothing() {
    val controller = startMainScreen()
    iconChanger().setThemeMode(ThemeStorage.getAppliedTheme(app)!!)
    // Both aliases are disabled by hand, so any rewrite on leaving would re-enable one of them.
    pm.setComponentEnabledSetting(day, COMPONENT_ENABLED_STATE_DISABLED, DONT_KILL_APP)
    pm.setComponentEnabledSetting(night, COMPONENT_ENABLED_STATE_DISABLED, DONT_KILL_APP)
    leave(controller)
    assertEquals(COMPONENT_ENABLED_STATE_DISABLED to COMPONENT_ENABLED_STATE_DISABLED, aliases())
  }
}
