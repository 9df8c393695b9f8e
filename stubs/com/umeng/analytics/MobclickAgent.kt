// Stand-in for UMeng analytics: counts sessions; a resume more than the session interval after the last pause starts a new one.
package com.umeng.analytics

import android.content.Context
import android.os.SystemClock

object MobclickAgent {
  enum class PageMode { LEGACY_MANUAL }

  var sessions = 0
    private set
  private var sessionContinueMillis = 30_000L
  private var lastPause: Long? = null

  fun setSessionContinueMillis(millis: Long) {
    sessionContinueMillis = millis
  }

  /**
   * Ignored here, unlike UMeng, which sets page collection.
   */
  fun setPageCollectionMode(mode: PageMode) {}

  fun onResume(context: Context) {
    if (lastPause?.let { SystemClock.elapsedRealtime() - it <= sessionContinueMillis } != true) sessions++
  }

  fun onPause(context: Context) {
    lastPause = SystemClock.elapsedRealtime()
  }
}
