/*
 * Full-screen splash screen that asks for permissions on start and then hands off to
 * PlatformAdapter.initLogo. onCreate sets up the window before requesting permissions through
 * PermissionUtils. Both the PermissionGrant callback and onRequestPermissionsResult end in
 * gotoNextActivity, so the hand-off happens on either path.
 */
package com.obtalor.PaymentSdkV2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.utils.PermissionUtils;

import java.util.Properties;

public class SplashActivity extends Activity
  implements ActivityCompat.OnRequestPermissionsResultCallback
{
  /**
   * Set to this in onCreate before any other method reads it.
   */
  private Activity mActivity;
  private Properties mConfig;

  private void gotoNextActivity()
  {
    PlatformAdapter.initLogo(this.mActivity);
  }

  @Override
  @SuppressLint({"Override"})
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    Log.i("Payment", "onRequestPermissionsResult arg0=" + requestCode + ",arg1=" + permissions.toString());
    // Continues whatever grantResults holds, so a denied permission does not stop the hand-off.
    gotoNextActivity();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mActivity = this;
    // Requested before any content view is set.
    this.mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Hides the status bar for this window.
    this.mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    {
      // Lay out into the display cutout area
      Window window = getWindow();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      // The field exists only from API 28, hence the version check.
      layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      window.setAttributes(layoutParams);
      // Lets content draw behind the system bars while keeping the insets stable as the bars
      // change.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    // The callback receives the request code and forwards to the same hand-off as the system
    // permission result.
    PermissionUtils.requestMultiPermissions(this.mActivity, new PermissionUtils.PermissionGrant()
    {
      @Override
      public void onPermissionGranted(int requestCode)
      {
        Log.i("Payment", "onPermissionGranted requestCode=" + requestCode);
        SplashActivity.this.gotoNextActivity();
      }
    });
  }
}
