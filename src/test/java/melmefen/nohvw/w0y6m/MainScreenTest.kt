/*
 * Robolectric tests of the main activity. They check that React native modules load on start and
 * that the window is secure. They check UMeng set-up, push token storage and analytics sessions as
 * the stubs record them. Back either finishes the activity or moves the task to the back,
 * depending on SDK level.
 */
package melmefen.nohvw.w0y6m

import android.os.Build
import android.os.Looper.getMainLooper
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import appmodules.IconChangerModule
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

  private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup()

  @Test
  fun appStartsAndLoadsReactModules() {
    val activity = start().get()
    assertTrue(activity.isResumed)
    val host = (activity.application as MainApplication).getReactNativeHost()
    assertTrue(host.nativeModules["IconChanger"] is IconChangerModule)
  }

  @Test
  fun windowIsSecureAndUmengInitsAfterGrant() {
    val activity = start().get()
    assertTrue(activity.window.attributes.flags and FLAG_SECURE != 0)
    // The UMConfigure stub sets this only when init follows preInit with the policy granted, so it
    // checks that order.
    assertTrue(UMConfigure.initialized)
  }

  @Test
  fun pushTokenIsWrittenAndOverwritten() {
    val activity = start().get()
    // A second start registers again, and idling runs the posted callbacks. The file must then
    // hold exactly one token, not an appended copy.
    start()
    shadowOf(getMainLooper()).idle()
    val expected = PushAgent.getInstance(activity).registrationId
    assertEquals(expected, File(activity.filesDir, "device_token.txt").readText())
  }

  @Test
  fun analyticsSessionContinuesWithinInterval() {
    val controller = start()
    // Pausing 29 seconds and then 31 expects a 30-second continuation window, where only the
    // longer gap adds a session.
    val sessions = MobclickAgent.sessions
    controller.pause()
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29))
    controller.resume()
    assertEquals(sessions, MobclickAgent.sessions)
    controller.pause()
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31))
    controller.resume()
    assertEquals(sessions + 1, MobclickAgent.sessions)
  }

  @Test
  fun backFinishesOnCurrentAndroid() {
    val activity = start().get()
    activity.onBackPressed()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun backMovesTaskToBackOnAndroid11() {
    val sdk = Build.VERSION.SDK_INT
    // Forces SDK_INT to 30 by reflection; the finally block puts the real value back so other
    // tests are unaffected.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    try {
      val activity = start().get()
      activity.onBackPressed()
      assertTrue(shadowOf(activity).isTaskMovedToBack)
      assertFalse(activity.isFinishing)
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
  }
}
