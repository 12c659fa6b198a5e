/*
 * Checks the ways the service is started and stopped. These are the launcher activity, the
 * manifest-declared receiver on boot and on package replacement, and the service's own lifecycle
 * from create to destroy. The checks read Robolectric's queue of started services and the static
 * scanner field that the service holds.
 */
package jp.dradania.ht.intentmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Launch, boot and the service's life: how the app starts. */
@RunWith(RobolectricTestRunner.class)
public class IntentManagerStartTest
{
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * getNextStartedService removes the start it returns. Each call therefore checks one new start,
   * and a later null means nothing more was started.
   */
  private void assertServiceStarted()
  {
    Intent started = shadowOf(app).getNextStartedService();
    assertNotNull(started);
    assertEquals(IntentManagerService.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void launchStartsServiceToastsAndFinishes()
  {
    // setup runs the activity through create, start and resume. By then it must have started the
    // service, shown the toast and called finish.
    ActivityController<IntentManagerActivity> controller =
        Robolectric.buildActivity(IntentManagerActivity.class).setup();

    assertServiceStarted();
    assertEquals(app.getString(R.string.msg_start_service), ShadowToast.getTextOfLatestToast());
    assertTrue(controller.get().isFinishing());
  }

  @Test
  public void bootAndPackageUpdateStartServiceThroughManifest()
  {
    // Sent through the application, so only a receiver declared in the manifest can take it;
    // idling the main looper delivers it.
    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    assertServiceStarted();

    app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
    shadowOf(Looper.getMainLooper()).idle();
    assertServiceStarted();

    // Called directly with an action the receiver does not handle, so no service may start.
    new IntentManagerReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void serviceTakesBroadcastsUntilDestroyed()
  {
    ServiceController<IntentManagerService> controller =
        Robolectric.buildService(IntentManagerService.class).create();
    // START_STICKY asks Android to restart the service if its process is killed.
    assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));

    app.sendBroadcast(new Intent(ScannerIntent.ACTION_CASIO_SCANNER_ON));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(IntentManagerService.mScanLib.scannerOpen);

    // After destroy the static library is cleared. A later scanner broadcast must not bring it
    // back or throw.
    controller.destroy();
    app.sendBroadcast(new Intent(ScannerIntent.ACTION_CASIO_SCANNER_ON));
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(IntentManagerService.mScanLib);
  }
}
