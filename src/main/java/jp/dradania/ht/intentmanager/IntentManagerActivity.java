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
    Log.i("IMActivity", "onCreate");
    super.onCreate(savedInstanceState);
  }

  protected void onPostCreate(Bundle savedInstanceState)
  {
    Log.i("IMActivity", "onPostCreate");
    super.onPostCreate(savedInstanceState);
    Intent serviceIntent = new Intent(getApplicationContext(), IntentManagerService.class);
    startService(serviceIntent);
    // Duration 0 is the short toast length.
    Toast.makeText(this, getString(R.string.msg_start_service), 0).show();
    // The activity only launches the service and shows no screen of its own, so it closes straight
    // away.
    finish();
  }

  public void onDestroy()
  {
    Log.i("IMActivity", "onDestroy");
    super.onDestroy();
  }
}
