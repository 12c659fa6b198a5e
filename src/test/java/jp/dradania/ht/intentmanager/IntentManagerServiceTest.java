/*
 * Drives the running IntentManagerService with real broadcasts and checks what each one changes.
 * That covers the scanner and system library fields, the status bar shadow, reboot reasons,
 * started activities and the broadcasts the service sends back. Every test starts a fresh service
 * in startService and sends each intent through send, which runs the main looper until delivery is
 * done. It then reads the state straight from the static library fields. Vendor actions and
 * ETL10Intent actions that reach the same setting are tested side by side, and the ETL10Intent
 * values are traced through their mapping tables.
 */
package jp.dradania.ht.intentmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.StatusBarManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntSupplier;

import jp.dradania.ht.devicelibrary.ScannerLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatusBarManager;

/** Each broadcast that the running service takes, from the sender to the device or Android. */
@RunWith(RobolectricTestRunner.class)
public class IntentManagerServiceTest
{
  private final Application app = RuntimeEnvironment.getApplication();
  private ScannerLibrary scanner;

  /**
   * Only onCreate runs, and that is enough for the service to take broadcasts. The scanner is read
   * from the static mScanLib afterwards, so every test sees the library of the service it has just
   * created.
   */
  @Before
  public void startService()
  {
    Robolectric.buildService(IntentManagerService.class).create();
    scanner = IntentManagerService.mScanLib;
  }

  private void send(String action)
  {
    send(new Intent(action));
  }

  /**
   * Broadcasts are queued on the main looper. Idling it runs the service's receivers before the
   * caller asserts, so no check sees the old state.
   */
  private void send(Intent intent)
  {
    app.sendBroadcast(intent);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void sendInt(String action, String extra, int value)
  {
    send(new Intent(action).putExtra(extra, value));
  }

  /**
   * ETL10Intent actions carry their value under an extra named the same as the action itself.
   */
  private void sendBoolean(String action, boolean value)
  {
    send(new Intent(action).putExtra(action, value));
  }

  /**
   * Searches newest first, so when a test sends several scan events, the result of the latest one
   * is checked. If no matching broadcast exists, the test fails.
   */
  private Intent lastBroadcast(String action)
  {
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    for (int i = sent.size() - 1; i >= 0; i--)
    {
      if (action.equals(sent.get(i).getAction()))
      {
        return sent.get(i);
      }
    }
    throw new AssertionError("no broadcast " + action);
  }

  @Test
  public void suspendRebootAndShutdown() throws InterruptedException
  {
    // Suspend work may run on other threads, where a thrown exception would not fail the test. The
    // default handler records it in failure instead, and the old handler is put back in finally.
    Throwable[] failure = new Throwable[1];
    Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure[0] = e);
    try
    {
      send(SystemIntent.ACTION_CASIO_SUSPEND);
      Thread[] threads = new Thread[16];
      // enumerate copies at most 16 live threads of this group. Each is joined for up to 5
      // seconds, so that the suspend work has finished before failure is read.
      int count = Thread.currentThread().getThreadGroup().enumerate(threads);
      for (int i = 0; i < count; i++)
      {
        if (threads[i] != Thread.currentThread())
        {
          threads[i].join(5000);
        }
      }
    }
    finally
    {
      Thread.setDefaultUncaughtExceptionHandler(previous);
    }
    assertNull(failure[0]);

    send(SystemIntent.ACTION_CASIO_REBOOT);
    // Reboot must go through PowerManager exactly once, with the reason IntentManager.
    assertEquals(Collections.singletonList("IntentManager"),
        shadowOf(app.getSystemService(PowerManager.class)).getRebootReasons());

    send(SystemIntent.ACTION_CASIO_SHUTDOWN);
    // Shutdown is requested by starting an activity with no confirmation. The flags must be
    // exactly FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a
    // service context.
    Intent shutdown = shadowOf(app).getNextStartedActivity();
    assertEquals(SystemIntent.ACTION_REQUEST_SHUTDOWN_ANDROID8, shutdown.getAction());
    assertFalse(shutdown.getBooleanExtra(SystemIntent.EXTRA_KEY_CONFIRM, true));
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shutdown.getFlags());
  }

  @Test
  public void navigationStatusAndQuickSettingsBars()
  {
    send(SystemIntent.ACTION_CASIO_NAVIGATION_BAR_HIDE);
    // The navigation bar goes through SystemLibrary, whose field records the last state set.
    assertFalse(IntentManagerService.mSysLib.navigationBarShown);
    send(SystemIntent.ACTION_CASIO_NAVIGATION_BAR_SHOW);
    assertTrue(IntentManagerService.mSysLib.navigationBarShown);

    // The shadow records the flags last passed to disable and to disable2. The status bar actions
    // are checked against the first set, and the quick settings actions against the second.
    ShadowStatusBarManager bar = Shadow.extract(app.getSystemService("statusbar"));
    send(SystemIntent.ACTION_CASIO_STATUS_BAR_DISABLE);
    assertEquals(StatusBarManager.DISABLE_EXPAND, bar.getDisableFlags());
    send(SystemIntent.ACTION_CASIO_STATUS_BAR_ENABLE);
    assertEquals(StatusBarManager.DISABLE_NONE, bar.getDisableFlags());
    send(SystemIntent.ACTION_CASIO_QUICK_SETTINGS_DISABLE);
    assertEquals(StatusBarManager.DISABLE2_QUICK_SETTINGS, bar.getDisable2Flags());
    send(SystemIntent.ACTION_CASIO_QUICK_SETTINGS_ENABLE);
    assertEquals(StatusBarManager.DISABLE2_NONE, bar.getDisable2Flags());
  }

  @Test
  public void scannerOnAndOff()
  {
    send(ScannerIntent.ACTION_CASIO_SCANNER_ON);
    assertTrue(scanner.scannerOpen);
    send(ScannerIntent.ACTION_CASIO_SCANNER_OFF);
    assertFalse(scanner.scannerOpen);
    // This one ETL10Intent action opens the scanner with true and closes it with false.
    sendBoolean(ETL10Intent.SCANNER_OPENCLOSE, true);
    assertTrue(scanner.scannerOpen);
    sendBoolean(ETL10Intent.SCANNER_OPENCLOSE, false);
    assertFalse(scanner.scannerOpen);
  }

  @Test
  public void bothLaunchActionsOpenScanSettings()
  {
    // getNextStartedActivity removes the start from the queue, so each round checks only the
    // activity that its own action started.
    for (String action : new String[] {ScannerIntent.ACTION_CASIO_LAUNCH_SCANSETTING,
        ETL10Intent.SCANNER_LAUNCH_SCANSETTING})
    {
      send(action);
      Intent started = shadowOf(app).getNextStartedActivity();
      assertEquals("device.settings.scanner.ScanSettingsActivity", started.getComponent().getClassName());
      assertEquals("device.settings.scanner", started.getComponent().getPackageName());
      assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
  }

  @Test
  public void bothDefaultActionsRestoreDefaults()
  {
    for (String action : new String[] {ScannerIntent.ACTION_CASIO_SCANNER_DEFAULTALL,
        ETL10Intent.SCANNER_DEFAULTALL})
    {
      // Non-default values are set in every round, because the previous round has already restored
      // the defaults. Suffix 2 must go back to 0, and QRCODE must go back to enabled.
      scanner.setSuffix(2);
      scanner.setSymbologyEnable(ScannerLibrary.CONSTANT.SYMBOLOGY.QRCODE, 0);
      send(action);
      assertEquals(0, scanner.getSuffix());
      assertEquals(1, scanner.symbologyEnable[ScannerLibrary.CONSTANT.SYMBOLOGY.QRCODE]);
    }
  }

  @Test
  public void notificationLedVibratorAndSound()
  {
    // Vendor actions pass the int through as it is. The ETL10Intent boolean gives 1 or 0 for the
    // LED, but 3 for true and 0 for false for the vibrator.
    sendInt(ScannerIntent.ACTION_CASIO_NOTIFICATION_LED, "led", 0);
    assertEquals(0, scanner.notificationLED);
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_LED, true);
    assertEquals(1, scanner.notificationLED);
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_LED, false);
    assertEquals(0, scanner.notificationLED);

    sendInt(ScannerIntent.ACTION_CASIO_NOTIFICATION_VIBRATOR, "vibrator", 2);
    assertEquals(2, scanner.notificationVibrator);
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_VIBRATOR, false);
    assertEquals(0, scanner.notificationVibrator);
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_VIBRATOR, true);
    assertEquals(3, scanner.notificationVibrator);

    sendInt(ScannerIntent.ACTION_CASIO_NOTIFICATION_SOUND, "sound", 2);
    assertEquals(2, scanner.getNotificationSound());
  }

  /**
   * The fresh library starts at sound 3. Each ETL10Intent action sets or clears one beep and keeps
   * the other. Success off gives 1, then failure off gives 0, success on gives 2, and failure on
   * gives 3.
   */
  @Test
  public void beepAndFailureBeepCombineWithCurrentSound()
  {
    // 3 = both beeps, 2 = success only, 1 = failure only, 0 = none.
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_SUCCESS, false);
    assertEquals(1, scanner.getNotificationSound());
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_FAILURE, false);
    assertEquals(0, scanner.getNotificationSound());
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_SUCCESS, true);
    assertEquals(2, scanner.getNotificationSound());
    sendBoolean(ETL10Intent.SCANNER_NOTIFICATION_FAILURE, true);
    assertEquals(3, scanner.getNotificationSound());
  }

  @Test
  public void symbologyEnableByVendorAndEtl10Id()
  {
    // The vendor form takes one symbology ID and an int flag, so only slot 6 changes.
    send(new Intent(ScannerIntent.ACTION_CASIO_SYMBOLOGY_ENABLE).putExtra("symbologyID", 6).putExtra("enable", 0));
    assertEquals(0, scanner.symbologyEnable[6]);

    // ETL10Intent ID 0x63 with false must disable every symbology. The whole 24-slot array, index
    // 0 included, ends up zero.
    send(new Intent(ETL10Intent.SCANNER_ENABLE_SYMBOLOGY).putExtra("symbologies", 0x63).putExtra("enable", false));
    assertArrayEquals(new int[24], scanner.symbologyEnable);
  }

  @Test
  public void etl10IdsConvertToSymbologyIds()
  {
    // Each pair is an ETL10Intent ID and the symbology ID it maps to. 0x14 and 0x15 both map to
    // UPCE (23).
    int[][] etl10ToSymbology = {{0x09, 11}, {0x0A, 10}, {0x12, 13}, {0x14, 23}, {0x15, 23}, {0x2F, 12},
        {0x30, 14}};
    for (int[] pair : etl10ToSymbology)
    {
      // The target is disabled first so that the enable can be seen, whatever earlier rounds left
      // behind.
      scanner.setSymbologyEnable(pair[1], 0);
      send(new Intent(ETL10Intent.SCANNER_ENABLE_SYMBOLOGY).putExtra("symbologies", pair[0]).putExtra("enable", true));
      assertEquals("ET-L10 ID " + pair[0], 1, scanner.symbologyEnable[pair[1]]);
    }
  }

  /** Sends each ET-L10 value in turn and checks the setting that it maps to. */
  private void assertEtl10Mapping(String action, IntSupplier setting, int... valueAndSetting)
  {
    // Arguments come in pairs, a value and then its expected setting, and are sent in order. Since
    // an unknown value keeps the current setting, each pair's result depends on the pair before
    // it.
    for (int i = 0; i < valueAndSetting.length; i += 2)
    {
      sendInt(action, action, valueAndSetting[i]);
      assertEquals(action + " " + valueAndSetting[i], valueAndSetting[i + 1], setting.getAsInt());
    }
  }

  /**
   * Trace of the ETL10Intent pairs: 0x00 and 0x03 give 0, 0x01 gives 3, 0x02 gives 1, and 0x09
   * leaves that 1 in place.
   */
  @Test
  public void outputTypeByVendorValueAndEtl10Mapping()
  {
    sendInt(ScannerIntent.ACTION_CASIO_OUTPUTTYPE, "outputType", 2);
    assertEquals(2, scanner.getOutputType());
    // An unknown value keeps the current setting.
    assertEtl10Mapping(ETL10Intent.SCANNER_OUTPUT_TYPE, scanner::getOutputType, 0x00, 0, 0x03, 0, 0x01, 3, 0x02, 1,
        0x09, 1);
  }

  @Test
  public void suffixByVendorValueAndEtl10Mapping()
  {
    sendInt(ScannerIntent.ACTION_CASIO_SUFFIX, "suffix", 2);
    assertEquals(2, scanner.getSuffix());
    // Terminator trace: 0x00 gives 0, 0x03 and 0x01 both give 1, 0x02 gives 2, and 0x09 leaves 2
    // in place.
    assertEtl10Mapping(ETL10Intent.SCANNER_TERMINATOR, scanner::getSuffix, 0x00, 0, 0x03, 1, 0x01, 1, 0x02, 2,
        0x09, 2);
  }

  @Test
  public void triggerKeyEnableTimeoutAndScan()
  {
    // The vendor and ETL10Intent enable and disable actions take no extra and set 1 or 0 directly.
    send(ScannerIntent.ACTION_CASIO_TRIGGER_DISABLE);
    assertEquals(0, scanner.triggerKeyEnable);
    send(ETL10Intent.SCANNER_ENABLE_TRIGGERKEY);
    assertEquals(1, scanner.triggerKeyEnable);
    send(ETL10Intent.SCANNER_DISABLE_TRIGGERKEY);
    assertEquals(0, scanner.triggerKeyEnable);
    send(ScannerIntent.ACTION_CASIO_TRIGGER_ENABLE);
    assertEquals(1, scanner.triggerKeyEnable);

    sendInt(ScannerIntent.ACTION_CASIO_TRIGGER_TIMEOUT, "triggerKeyTimeout", 5000);
    assertEquals(5000, scanner.triggerKeyTimeout);
    // The ETL10Intent timeout is given in seconds and stored in milliseconds, so 3 becomes 3000.
    // The vendor value 5000 is kept as it is.
    sendInt(ETL10Intent.SCANNER_TRIGGERKEY_TIMEOUT, ETL10Intent.SCANNER_TRIGGERKEY_TIMEOUT, 3);
    assertEquals(3000, scanner.triggerKeyTimeout);

    sendInt(ScannerIntent.ACTION_CASIO_TRIGGER_ON, "triggerKeyOn", 1);
    assertEquals(1, scanner.triggerKeyOn);
    // Stop and start scanning need no extra; triggerKeyOn goes to 0 and then back to 1.
    send(ETL10Intent.SCANNER_STOP_SCAN);
    assertEquals(0, scanner.triggerKeyOn);
    send(ETL10Intent.SCANNER_DO_SCAN);
    assertEquals(1, scanner.triggerKeyOn);
  }

  @Test
  public void actionsWithoutTheirExtraChangeNothing()
  {
    // Every field is moved off its default first. A handler that fell back to a default value when
    // its extra was missing would then show up as a changed state.
    scanner.openScanner();
    scanner.setNotificationLED(0);
    scanner.setNotificationVibrator(2);
    scanner.setNotificationSound(1);
    scanner.setOutputType(2);
    scanner.setSuffix(2);
    scanner.setTriggerKeyTimeout(5000);
    scanner.setTriggerKeyOn(1);
    scanner.setSymbologyEnable(ScannerLibrary.CONSTANT.SYMBOLOGY.ALL, 0);
    String before = state();
    // Only actions that read an extra are listed. Each is sent with no extras and must leave the
    // state exactly as it was.
    String[] actions = {ETL10Intent.SCANNER_OPENCLOSE, ScannerIntent.ACTION_CASIO_NOTIFICATION_LED,
        ETL10Intent.SCANNER_NOTIFICATION_LED, ScannerIntent.ACTION_CASIO_NOTIFICATION_VIBRATOR,
        ETL10Intent.SCANNER_NOTIFICATION_VIBRATOR, ScannerIntent.ACTION_CASIO_NOTIFICATION_SOUND,
        ETL10Intent.SCANNER_NOTIFICATION_SUCCESS, ETL10Intent.SCANNER_NOTIFICATION_FAILURE,
        ScannerIntent.ACTION_CASIO_SYMBOLOGY_ENABLE, ETL10Intent.SCANNER_ENABLE_SYMBOLOGY,
        ScannerIntent.ACTION_CASIO_OUTPUTTYPE, ETL10Intent.SCANNER_OUTPUT_TYPE, ScannerIntent.ACTION_CASIO_SUFFIX,
        ETL10Intent.SCANNER_TERMINATOR, ScannerIntent.ACTION_CASIO_TRIGGER_TIMEOUT,
        ETL10Intent.SCANNER_TRIGGERKEY_TIMEOUT, ScannerIntent.ACTION_CASIO_TRIGGER_ON};
    for (String action : actions)
    {
      send(action);
      assertEquals(action, before, state());
    }
  }

  /**
   * Joins every field the listed actions could change, so one equality check covers all of them.
   * triggerKeyEnable is left out, since its actions take no extra.
   */
  private String state()
  {
    return scanner.scannerOpen + " " + scanner.notificationLED + " " + scanner.notificationVibrator + " "
        + scanner.notificationSound + " " + scanner.outputType + " " + scanner.suffix + " "
        + scanner.triggerKeyTimeout + " " + scanner.triggerKeyOn + " " + Arrays.toString(scanner.symbologyEnable);
  }

  private static Intent scanEvent(String symbolName, int symbolType, String value, int length)
  {
    // Mimics the scanner's decode event. The time 120, AIM letter E and modifier 0 are fixed, and
    // the bytes use the platform default charset.
    return new Intent("device.scanner.EVENT")
        .putExtra("EXTRA_EVENT_DECODE_VALUE", value.getBytes())
        .putExtra("EXTRA_EVENT_DECODE_LENGTH", length)
        .putExtra("EXTRA_EVENT_DECODE_TIME", 120)
        .putExtra("EXTRA_EVENT_DECODE_LETTER", (byte) 'E')
        .putExtra("EXTRA_EVENT_DECODE_MODIFIER", (byte) '0')
        .putExtra("EXTRA_EVENT_SYMBOL_NAME", symbolName)
        .putExtra("EXTRA_EVENT_SYMBOL_TYPE", symbolType);
  }

  @Test
  public void scanResultRelayedInBothFormats()
  {
    // Symbol type 25 must come out as EAN13 in the vendor broadcast and as type 0x64 in the
    // ETL10Intent broadcast.
    send(scanEvent("EAN-13", 25, "4901234567894", 13));

    Intent vendor = lastBroadcast(ScannerIntent.ACTION_CASIO_BROADCAST);
    assertEquals(13, vendor.getIntExtra("length", -1));
    assertEquals(120, vendor.getIntExtra("time", -1));
    assertArrayEquals("4901234567894".getBytes(), vendor.getByteArrayExtra("value"));
    // The AIM bytes are passed through unchanged.
    assertEquals('E', vendor.getByteExtra("aimID", (byte) 0));
    assertEquals('0', vendor.getByteExtra("aimModifire", (byte) 0));
    assertEquals(ScannerLibrary.CONSTANT.SYMBOLOGY.EAN13, vendor.getIntExtra("symbologyID", -1));
    assertEquals("EAN-13", vendor.getStringExtra("symbologyName"));

    Intent etl10 = lastBroadcast(ETL10Intent.SCANNER_RESULT);
    // The ETL10Intent result carries the code both as a string and as the raw bytes.
    assertEquals("4901234567894", etl10.getStringExtra("value"));
    assertArrayEquals("4901234567894".getBytes(), etl10.getByteArrayExtra("bytedata"));
    assertEquals(13, etl10.getIntExtra("length", -1));
    assertEquals(0x64, etl10.getIntExtra("type", -1));
    assertEquals(120, etl10.getIntExtra("decodetime", -1));
  }

  /**
   * The unknown type 99 must give 0 and 0x00. Types 57 and 58 share UPCE and 0x45. Type 11 has a
   * symbology (3) but ETL10Intent type 0x00.
   */
  @Test
  public void symbolTypesConvertToSymbologyAndEtl10Type()
  {
    // symbol type, symbology ID, ET-L10 type
    int[][] conversions = {{3, 1, 0x7a}, {11, 3, 0x00}, {24, 12, 0x49}, {62, 13, 0x79}, {57, 23, 0x45},
        {58, 23, 0x45}, {99, 0, 0x00}};
    for (int[] row : conversions)
    {
      // Every round sends the same value; lastBroadcast picks this round's result because it is
      // the newest.
      send(scanEvent("X", row[0], "123", 3));
      assertEquals("type " + row[0], row[1],
          lastBroadcast(ScannerIntent.ACTION_CASIO_BROADCAST).getIntExtra("symbologyID", -1));
      assertEquals("type " + row[0], row[2], lastBroadcast(ETL10Intent.SCANNER_RESULT).getIntExtra("type", -1));
    }
  }

  @Test
  public void failedReadsRelayedBlank()
  {
    // The first three names mark a failed read even with length 13. EAN-13 is sent with length 0
    // to show that a zero length alone also counts as a failure.
    String[] failures = {"READ_FAIL", "READ FAIL", "SCAN AGAIN", "EAN-13"};
    for (String name : failures)
    {
      send(scanEvent(name, 25, "4901234567894", name.equals("EAN-13") ? 0 : 13));
      Intent vendor = lastBroadcast(ScannerIntent.ACTION_CASIO_BROADCAST);
      // Both broadcasts are still sent, but blank: zero length, time and IDs, and no value or
      // name.
      assertEquals(name, 0, vendor.getIntExtra("length", -1));
      assertEquals(0, vendor.getIntExtra("time", -1));
      assertNull(vendor.getByteArrayExtra("value"));
      assertEquals(0, vendor.getIntExtra("symbologyID", -1));
      assertNull(vendor.getStringExtra("symbologyName"));
      Intent etl10 = lastBroadcast(ETL10Intent.SCANNER_RESULT);
      assertNull(etl10.getStringExtra("value"));
      assertEquals(0, etl10.getIntExtra("type", -1));
    }
  }
}
