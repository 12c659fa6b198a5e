/*
 * Starts IntentManagerService from a screen that never shows a layout. In onPostCreate it starts
 * the service, shows a short toast and finishes at once.
 */
package jp.dradania.ht.intentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class IntentManagerActivity extends Activity
{
  public static final String TAG = "IMActivity";

  protected void onCreate(Bundle savedInstanceState)
  {
    Log.i(TAG, "onCreate");
    super.onCreate(savedInstanceState);
  }

  protected void onPostCreate(Bundle savedInstanceState)
  {
    Log.i(TAG, "onPostCreate");
    super.onPostCreate(savedInstanceState);
    Intent serviceIntent = new Intent(getApplicationContext(), IntentManagerService.class);
    startService(serviceIntent);
    Toast.makeText(this, getString(R.string.msg_start_service), Toast.LENGTH_SHORT).show();
    // Finishing right away leaves nothing on screen, and the started service keeps running on its
    // own after the activity is gone.
    finish();
  }

  public void onDestroy()
  {
    Log.i(TAG, "onDestroy");
    super.onDestroy();
  }
}
