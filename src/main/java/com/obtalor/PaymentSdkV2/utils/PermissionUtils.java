/*
 * Requests, in one batch, the dangerous runtime permissions that the app's manifest declares and
 * that are not yet granted. requestMultiPermissions builds that list with isDangerous and
 * ContextCompat. It then either calls the grant at once or hands the list to ActivityCompat under
 * CODE_MULTI_PERMISSION, leaving the reply to the activity.
 */
package com.obtalor.PaymentSdkV2.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.obtalor.PaymentSdkV2.Log.FALog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils
{
  /**
   * The same code is used for the system request and for the immediate grant call, so the activity
   * can handle both results alike.
   */
  public static final int CODE_MULTI_PERMISSION = 100;

  public interface PermissionGrant
  {
    void onPermissionGranted(int requestCode);
  }

  /**
   * Asks for the manifest's dangerous permissions not granted yet; the answer reaches the
   * activity's onRequestPermissionsResult. When all are granted, grant hears it at once.
   */
  public static void requestMultiPermissions(Activity activity, PermissionGrant grant)
  {
    List<String> missing = new ArrayList<String>();
    PackageManager pm = activity.getPackageManager();
    try
    {
      String[] requested = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      // requestedPermissions is null when the manifest declares none, and the empty array then
      // makes the loop run zero times.
      for (String permission : requested == null ? new String[0] : requested)
      {
        if (isDangerous(pm, permission) && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
          missing.add(permission);
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // A lookup failure leaves missing empty, so the grant is then called as if everything were
      // granted.
      FALog.i("no package info: " + e);
    }
    FALog.i("permissions to ask: " + missing);
    if (missing.isEmpty())
      grant.onPermissionGranted(CODE_MULTI_PERMISSION);
    else
      ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
  }

  private static boolean isDangerous(PackageManager pm, String permission)
  {
    try
    {
      PermissionInfo info = pm.getPermissionInfo(permission, 0);
      // Flag bits outside PROTECTION_MASK_BASE are masked off, so a dangerous permission that
      // carries extra flags still counts.
      return (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // Names the PackageManager does not know count as not dangerous and are never requested.
      return false;
    }
  }
}
