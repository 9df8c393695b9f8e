// Stand-in for React Native's ReactActivity: creates its delegate and hands it onCreate; back goes to invokeDefaultOnBackPressed.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

  protected abstract String getMainComponentName();

  protected abstract ReactActivityDelegate createReactActivityDelegate();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    createReactActivityDelegate().onCreate(savedInstanceState);
  }

  /**
   * Back never reaches JS here, unlike React Native.
   */
  @Override
  public void onBackPressed() {
    invokeDefaultOnBackPressed();
  }

  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }
}
