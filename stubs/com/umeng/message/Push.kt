// Stand-in for UMeng push and its servers: answers on the main looper with a token from the app key, the message secret and the device.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.umeng.commonsdk.UMConfigure
import java.security.MessageDigest

interface IUmengRegisterCallback {
  fun onSuccess(deviceToken: String)
  fun onFailure(errorCode: String, errorMsg: String)
}

class PushAgent private constructor(private val context: Context) {

  val registrationId: String
    get() {
      val device = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
      val digest = MessageDigest.getInstance("SHA-256").digest("${UMConfigure.appKey}|${UMConfigure.messageSecret}|$device".toByteArray())
      return digest.joinToString("") { "%02x".format(it) }
    }

  fun register(callback: IUmengRegisterCallback) {
    Handler(Looper.getMainLooper()).post {
      if (UMConfigure.initialized) callback.onSuccess(registrationId)
      else callback.onFailure("-1", "init did not run after preInit with the policy granted")
    }
  }

  /**
   * Ignored here, unlike UMeng, which finds its resources under this package.
   */
  fun setResourcePackageName(packageName: String) {}

  companion object {
    fun getInstance(context: Context) = PushAgent(context.applicationContext)
  }
}
