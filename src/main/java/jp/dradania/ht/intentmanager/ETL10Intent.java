/*
 * Holds, as constants, the intent action strings for a barcode scanner's broadcast interface. They
 * cover opening and closing the scanner, starting and stopping a scan, trigger-key control and its
 * timeout, symbologies, output type and terminator, and beep, light and vibrate notifications.
 * They also cover the scan result and the scan-settings screen. The class only defines the
 * strings, so each value must match exactly what the other side sends or listens for.
 */
package jp.dradania.ht.intentmanager;

public class ETL10Intent
{
  public static final String SCANNER_DEFAULTALL = "android.intent.action.DEFAULT";
  public static final String SCANNER_DISABLE_TRIGGERKEY = "android.intent.action.NOTSCANBYTRIGGERKEY";
  public static final String SCANNER_DO_SCAN = "android.intent.action.BARCODESTARTSCAN";
  public static final String SCANNER_ENABLE_SYMBOLOGY = "android.intent.action.ENABLESYMBOLOGIES";
  public static final String SCANNER_ENABLE_TRIGGERKEY = "android.intent.action.SCANBYTRIGGERKEY";
  public static final String SCANNER_LAUNCH_SCANSETTING = "android.intent.action.LAUNCH_SCANSETTING";
  public static final String SCANNER_NOTIFICATION_FAILURE = "android.intent.action.FAILUREBEEP";
  public static final String SCANNER_NOTIFICATION_LED = "android.intent.action.LIGHT";
  public static final String SCANNER_NOTIFICATION_SUCCESS = "android.intent.action.BEEP";
  public static final String SCANNER_NOTIFICATION_VIBRATOR = "android.intent.action.VIBRATE";
  public static final String SCANNER_OPENCLOSE = "android.intent.action.BARCODESCAN";
  public static final String SCANNER_OUTPUT_TYPE = "android.intent.action.BARCODEOUTPUT";
  public static final String SCANNER_RESULT = "android.intent.action.SCANRESULT";
  public static final String SCANNER_STOP_SCAN = "android.intent.action.BARCODESTOPSCAN";
  public static final String SCANNER_TERMINATOR = "android.intent.action.TERMINATOR";
  public static final String SCANNER_TRIGGERKEY_TIMEOUT = "android.intent.action.TIMEOUT";
}
