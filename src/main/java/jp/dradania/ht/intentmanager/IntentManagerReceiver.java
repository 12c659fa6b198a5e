/*
 * Starts IntentManagerService in two cases: when the device finishes booting, and when this app's
 * own package is replaced by an update. This way the service runs again without the activity being
 * opened.
 */
package jp.dradania.ht.intentmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentManagerReceiver extends BroadcastReceiver
{
  public static final String TAG = "IMReceiver";

  public void onReceive(Context context, Intent intent)
  {
    Log.d(TAG, "onReceive " + intent);
    String action = intent.getAction();
    // A broadcast with no action is ignored.
    if (action != null)
    {
      if (action.equals(Intent.ACTION_BOOT_COMPLETED))
      {
        Log.d(TAG, "ACTION_BOOT_COMPLETED");
        Intent bootIntent = new Intent(context.getApplicationContext(), IntentManagerService.class);
        context.startService(bootIntent);
      }
      // A separate if rather than else is harmless, since any action can equal only one of the
      // two.
      if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED))
      {
        Log.d(TAG, "package updated");
        Intent updateIntent = new Intent(context.getApplicationContext(), IntentManagerService.class);
        context.startService(updateIntent);
      }
    }
  }
}
