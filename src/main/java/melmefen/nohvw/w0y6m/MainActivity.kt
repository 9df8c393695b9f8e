/*
 * Hosts the React Native "main" component, blocks screenshots and screen recording for its window,
 * and sets up Umeng analytics and push in a fixed order during creation. A successful push
 * registration writes the returned device token to a private app file, replacing any earlier
 * token. onResume and onPause forward to the analytics agent so it can time sessions. On API 30
 * and below, the back key sends the task to the background rather than taking the default path.
 */
package melmefen.nohvw.w0y6m

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.umeng.analytics.MobclickAgent
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import java.io.IOException

class MainActivity : ReactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the window is built with it.
        setTheme(R.style.AppTheme)
        // Passing null instead of savedInstanceState means earlier view state is never restored
        // when the activity is recreated.
        super.onCreate(null)

        // 全局防截屏/录屏：窗口级别设置，对所有 API 级别生效
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        Log.i("SecureMode", "FLAG_SECURE 已启用：禁止截屏和录屏")

        // preInit and init get the same key and channel strings. The privacy grant is submitted
        // between them, so init runs after an accepted policy.
        com.umeng.commonsdk.UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "xhs-ch47")

        // 直接通知 SDK 可以初始化
        com.umeng.commonsdk.UMConfigure.submitPolicyGrantResult(this, true)
        com.umeng.commonsdk.UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            "xhs-ch47",
            com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_MESSAGE_SECRET"
        )
        com.umeng.commonsdk.UMConfigure.setProcessEvent(true)
        
        // 会话间隔 30 秒，页面采集模式为手动上报
        MobclickAgent.setSessionContinueMillis(30 * 1000L)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)

        // 初始化推送
        Log.i("UMengPush", "开始初始化推送服务")
        val pushAgent = PushAgent.getInstance(this)
        Log.i("UMengPush", "PushAgent 实例化完成")

        // Registration completes asynchronously. Only onSuccess stores the token, and a failure is
        // logged without writing or clearing the file.
        pushAgent.register(object : IUmengRegisterCallback {
            override fun onSuccess(deviceToken: String) {
                Log.i("UMengPush", "注册成功，deviceToken: $deviceToken")
                writeDeviceTokenFile(deviceToken)
            }

            override fun onFailure(errorCode: String, errorMsg: String) {
                Log.e("UMengPush", "注册失败: $errorCode - $errorMsg")
            }
        })
        pushAgent.setResourcePackageName("com.addimoon.redLips")
        Log.i("UMengPush", "PushAgent.register 已调用")

    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume below so the analytics agent can measure time spent in the
        // foreground.
        MobclickAgent.onPause(this)

    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Writes the token to internal storage as UTF-8 bytes. The use block closes the stream even if
     * the write throws, and an IOException is logged and swallowed rather than propagated to the
     * callback.
     */
    private fun writeDeviceTokenFile(token: String) {
        val filename = "device_token.txt"
        try {
            // MODE_PRIVATE overwrites any earlier token, so the file holds only the latest one.
            openFileOutput(filename, Context.MODE_PRIVATE).use { fos ->
                fos.write(token.toByteArray(Charsets.UTF_8))
            }
            Log.i("UMengPush", "DeviceToken 已保存到文件: $filename")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("UMengPush", "保存 DeviceToken 出错: ${e.message}")
        }
    }

    override fun invokeDefaultOnBackPressed() {
        // On SDK_INT 30 or lower, back moves the task to the background. The default handling runs
        // only if moveTaskToBack returns false.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            // Android 11 (API 30) 及以下需要手动处理返回键
            if (!moveTaskToBack(false)) {
                super.invokeDefaultOnBackPressed()
            }
        } else {
            // Android 12+ 交由默认处理
            super.invokeDefaultOnBackPressed()
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component.
     */
    override fun getMainComponentName(): String = "main"

    /**
     * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
     * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // The inner DefaultReactActivityDelegate renders mainComponentName, with fabricEnabled
        // read from DefaultNewArchitectureEntryPoint, and the Expo wrapper encloses that delegate.
        return expo.modules.ReactActivityDelegateWrapper(this, false, object : DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled) {
        })
    }
}
