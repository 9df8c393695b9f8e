// Stand-in for SoLoader: there are no native libraries to load on the JVM.
package com.facebook.soloader

import android.content.Context

object SoLoader {
  /**
   * Does nothing here, unlike SoLoader.
   */
  fun init(context: Context, nativeExopackage: Boolean) {}
}
