// Stand-in for UMeng's SDK set-up: records the key, the message secret and whether init ran after preInit with the policy granted.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
  const val DEVICE_TYPE_PHONE = 1

  var appKey: String? = null
    private set
  var messageSecret: String? = null
    private set
  var initialized = false
    private set
  private var granted = false

  fun preInit(context: Context, appKey: String, channel: String) {
    this.appKey = appKey
    granted = false
    initialized = false
  }

  fun submitPolicyGrantResult(context: Context, granted: Boolean) {
    this.granted = granted && appKey != null
  }

  fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
    messageSecret = pushSecret
    initialized = granted && appKey == this.appKey
  }

  /**
   * Ignored here, unlike UMeng, which enables subprocess events.
   */
  fun setProcessEvent(enabled: Boolean) {}
}
