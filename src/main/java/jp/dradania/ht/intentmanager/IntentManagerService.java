/*
 * Runs as a sticky background service that turns incoming broadcast actions into device
 * operations. onCreate builds one IntentFilter from the String constants declared in three
 * constant classes, plus two fixed actions, and registers the inner IntentManager receiver for all
 * of them. The receiver sends each action through two independent switches. The first handles
 * system actions such as sleep, shutdown, reboot and bar visibility. The second handles scanner
 * settings and decode events, calling SystemLibrary and ScannerLibrary through lazy getters. The
 * library objects and the last scan result live in static fields shared across the process;
 * onDestroy nulls the libraries and the getters rebuild them on next use.
 */
package jp.dradania.ht.intentmanager;

import android.app.Instrumentation;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.dradania.ht.devicelibrary.ScannerLibrary;
import jp.dradania.ht.devicelibrary.SystemLibrary;

public class IntentManagerService extends Service {
	private static final String TAG = "IMService";
	/**
	 * Static, so the instances are shared process-wide; because onDestroy sets them to null,
	 * receiver code reaches them through getmSysLib and getmScanLib rather than reading the fields
	 * directly.
	 */
	public static SystemLibrary mSysLib = null;
	public static ScannerLibrary mScanLib = null;
	/**
	 * Holds the most recent decode and is overwritten field by field on each device.scanner.EVENT;
	 * it is created lazily by getmScanResult and never cleared by onDestroy.
	 */
	public static ScannerLibrary.ScanResult mScanResult = null;
	/**
	 * Set in onCreate and used by the shutdown branch to start an activity; it is null again after
	 * onDestroy.
	 */
	public Context mContext = null;
	private String channelId = "IMService";

	/**
	 * Kept so that onDestroy unregisters the same object that onCreate registered.
	 */
	private IntentManager intentManager = null;

	/**
	 * Row 1 holds scanner type codes, and the code in column i belongs to symbology ID i+1, so
	 * convertsymTypetosymbologyID looks a code up by ID rather than by column. Row 0 is never
	 * read. Code 58, in the last column, is normally reached through the special case in that
	 * method.
	 */
	private int symbologyTable[][] = {
			{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,23},
			{3,10,11,13,15,16,18,19,21,25,26,24,62,64,33,34,38,40,42,45,49,56,57,58}};

	/**
	 * サービス 生成時に呼び出される
	 **/
	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");

		// Stored so the receiver's shutdown branch has a context to start an activity from.
		mContext = this;
		// Each service creation replaces any library objects left over from an earlier lifetime.
		mSysLib = new SystemLibrary();
		mScanLib = new ScannerLibrary();

		IntentFilter intentFilter = new IntentFilter();
		// Every declared field of each class is cast to String and added as an action. A single
		// IllegalAccessException ends the whole collection, and the receiver is then registered
		// with only the actions added so far.
		try {
			Field[] declaredFields = SystemIntent.class.getDeclaredFields();
			for (Field SystemIntentField : declaredFields) {
				intentFilter.addAction((String) SystemIntentField.get(this));
			}

			declaredFields = ScannerIntent.class.getDeclaredFields();
			for (Field ScannerIntentField : declaredFields) {
				intentFilter.addAction((String) ScannerIntentField.get(this));
			}

			declaredFields = ETL10Intent.class.getDeclaredFields();
			for (Field ETL10IntentField : declaredFields) {
				intentFilter.addAction((String) ETL10IntentField.get(this));
			}

			// No switch case in onReceive matches this action, so it is received and ignored.
			intentFilter.addAction("device.common.USERMSG");
			// Delivers decode results from the scanner, which the second switch rebroadcasts.
			intentFilter.addAction("device.scanner.EVENT");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		intentManager = new IntentManager();
		// Registered dynamically, so actions arrive only while this service instance is alive.
		registerReceiver(intentManager, intentFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, which reruns
		// onCreate and registers the receiver again.
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent){
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; clients talk to the service only through broadcasts.
		return null;
	}

	/**
	 * サービス 終了時に呼び出される
	 **/
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");

		mSysLib = null;
		mScanLib = null;
		mContext = null;

		try {
			// Unregistering a receiver that is not registered throws, and the catch turns that
			// into a debug log so that super.onDestroy is still reached.
			unregisterReceiver(intentManager);
		} catch (Exception e) {
			Log.d(TAG, "IntentManager already unregistered.");
		}
		super.onDestroy();
	}

	/**
	 * バインドしているすべてのクライアントが unbindService() で切断された
	 **/
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");

		return super.onUnbind(intent);
	}

	/**
	 * Looks up disable(int) on the status bar service object by reflection at runtime. true passes
	 * the flag named in the inline comment, and false passes 0, which clears the flags set through
	 * this call. Every reflection failure is swallowed, so where the method is absent this does
	 * nothing.
	 */
	private void disableStatusBar(boolean status) {
		Object statusBarService = this.getSystemService("statusbar");

		Class<?> statusbarManager = statusBarService.getClass();

		try {
			Method disableMethod = statusbarManager.getMethod("disable",
					int.class);
			if (status) {
				disableMethod.invoke(statusBarService, 0x10000); // DISABLE_EXPAND
			} else {
				disableMethod.invoke(statusBarService, 0x00000);
			}
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}

	/**
	 * Follows the same reflective pattern as disableStatusBar but targets disable2, and reads the
	 * flag value from the DISABLE2_QUICK_SETTINGS constant of the service's own class instead of
	 * hardcoding it. false passes 0. A missing method or field is silently ignored.
	 */
	private void disableQuickSettings(boolean status) {
		Object statusBarService = this.getSystemService("statusbar");

		Class<?> statusbarManager = statusBarService.getClass();

		try {
			Method disableMethod = statusbarManager.getMethod("disable2",
					int.class);
			Field disableFlag = statusbarManager
					.getField("DISABLE2_QUICK_SETTINGS");
			if (status) {
				disableMethod.invoke(statusBarService, disableFlag.get(statusBarService));
			} else {
				disableMethod.invoke(statusBarService, 0x00000000);
			}
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (NoSuchFieldException e) {
		}
	}

	// mSysLibのオブジェクトを返す。nullの場合はオブジェクトを生成する。
	private SystemLibrary getmSysLib() {
		if (mSysLib == null) {
			mSysLib = new SystemLibrary();
		}
		return mSysLib;
	}

	// mScanLib のオブジェクトを返す。nullの場合はオブジェクトを生成する。
	private ScannerLibrary getmScanLib() {
		if (mScanLib == null) {
			mScanLib = new ScannerLibrary();
		}
		return mScanLib;
	}

	// mScanResult のオブジェクトを返す。nullの場合はオブジェクトを生成する。
	private ScannerLibrary.ScanResult getmScanResult() {
		// The event branch calls this getter once per field, and every call after the first
		// returns the same object.
		if (mScanResult == null) {
			mScanResult = new ScannerLibrary.ScanResult();
		}
		return mScanResult;
	}

	// symbology typeから symbology IDへの変換
	private int convertsymTypetosymbologyID (int symType){
		// 0 means no match; it is returned for symType 0 and for any code not found in the table.
		int returnsymbologyID = 0;
		Class<?> classType = ScannerLibrary.CONSTANT.SYMBOLOGY.class;

		if (symType != 0) {
			// Walks the public fields of ScannerLibrary.CONSTANT.SYMBOLOGY and uses each int value
			// as an ID into the table. For example, symType 10 sits in column 1, so it matches a
			// field whose value is 2, and 2 is returned.
			Field[] fields = classType.getFields();
			for(Field symbologyIDField: fields) {
				try {
					if (symbologyIDField.getType().toString().equals("int")) {
						int argumentSymbolID = Integer.parseInt(symbologyIDField.get(null).toString());
						// 999 has no table column, so it is skipped; convertETL10IDtoSymbologyID
						// yields this value for one input.
						if (argumentSymbolID != 999) {
							if (symType == symbologyTable[1][argumentSymbolID - 1]) {
								returnsymbologyID = argumentSymbolID;
								break;
							} else if (symType == 58) {
								returnsymbologyID = 23;
								break;
							}
						}
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}

		return returnsymbologyID;
	}

	// symbology ID から ET-L10 のバーコードタイプIDへの変換
	private int convertSymbologyIDtoETL10ID(int symbologyID) {
		// Returns 0 for IDs with no counterpart in this numbering, including the four IDs that
		// only log, for anything outside 1 to 23, and for failed reads, whose ID is 0.
		int etl10typeid = 0x00;
		switch (symbologyID) {
			case 1:
				etl10typeid = 0x7a;
				break;
			case 2:
				etl10typeid = 0x61;
				break;
			case 3:
			case 5:
			case 8:
			case 16:
				Log.d(TAG, "This barcode does not supported on ET-L10.");
				break;
			case 4:
				etl10typeid = 0x6a;
				break;
			case 6:
				etl10typeid = 0x62;
				break;
			case 7:
				etl10typeid = 0x69;
				break;
			case 9:
				etl10typeid = 0x77;
				break;
			case 10:
				etl10typeid = 0x64;
				break;
			case 11:
				etl10typeid = 0x44;
				break;
			case 12:
				etl10typeid = 0x49;
				break;
			case 13:
				Log.d(TAG, "GS1 DataBar Limited and Expanded are not distinguished.");
				etl10typeid = 0x79;
				break;
			case 14:
				etl10typeid = 0x48;
				break;
			case 15:
				etl10typeid = 0x65;
				break;
			case 17:
				etl10typeid = 0x78;
				break;
			case 18:
				etl10typeid = 0x52;
				break;
			case 19:
				etl10typeid = 0x67;
				break;
			case 20:
				etl10typeid = 0x72;
				break;
			case 21:
				etl10typeid = 0x73;
				break;
			case 22:
				etl10typeid = 0x63;
				break;
			case 23:
				etl10typeid = 0x45;
				break;
			default:
				break;
		}
		return etl10typeid;
	}

	// ET-L10 のバーコードタイプIDから symbology ID への変換
	private int convertETL10IDtoSymbologyID(int ETL10ID) {
		// Maps the incoming type numbers used by ENABLESYMBOLOGIES to symbology IDs, returning 0
		// for anything unlisted. It is not the inverse of the converter above, because the input
		// numbers differ from that method's outputs. 0x63 yields 999, which setSymbologyEnable
		// receives unchanged.
		int symbologyID = 0;
		switch (ETL10ID) {
			case 0x00:
				symbologyID = 1;
				break;
			case 0x01:
				symbologyID = 2;
				break;
			case 0x03:
				symbologyID = 4;
				break;
			case 0x04:
				symbologyID = 6;
				break;
			case 0x06:
				symbologyID = 7;
				break;
			case 0x07:
				symbologyID = 8;
				break;
			case 0x08:
				symbologyID = 9;
				break;
			case 0x09:
				symbologyID = 11;
				break;
			case 0x0A:
				symbologyID = 10;
				break;
			case 0x0B:
				symbologyID = 15;
				break;
			case 0x0C:
				symbologyID = 17;
				break;
			case 0x0D:
				symbologyID = 18;
				break;
			case 0x0F:
				symbologyID = 20;
				break;
			case 0x11:
				symbologyID = 21;
				break;
			case 0x12:
				symbologyID = 13;
				break;
			case 0x13:
				symbologyID = 22;
				break;
			case 0x14:
			case 0x15:
				Log.d(TAG, "Both UPC-E0 and UPC-E1 are controlled.");
				symbologyID = 23;
				break;
			case 0x1F:
				symbologyID = 19;
				break;
			case 0x2F:
				symbologyID = 12;
				break;
			case 0x30:
				symbologyID = 14;
				break;
			case 0x63:
				symbologyID = 999;
				break;
			default:
				break;
		}

		return symbologyID;
	}

	/**
	 * An inner, non-static class, so it can use the service's helpers, getters, startActivity and
	 * sendBroadcast; it is created and registered only in onCreate.
	 */
	public class IntentManager extends BroadcastReceiver {
		public static final String TAG = "IntentManager";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();


			switch (action) {
				case "casio.intent.action.SUSPEND":
					// Key injection runs on a new thread because sendKeySync blocks and may not be
					// called from the main thread, where onReceive runs. The down and up events
					// together form one press of the sleep key.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Instrumentation m_Instrumentation = new Instrumentation();
							m_Instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SLEEP));
							m_Instrumentation.sendKeySync(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SLEEP));
						}
					}).start();
					break;
				case "casio.intent.action.SHUTDOWN":{
					Intent intent_shutdown = new Intent();
					// Below API level N, one shutdown action name is used. From N onward the
					// internal action is used instead, with the confirm extra set to false.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						intent_shutdown.setAction("android.intent.action.ACTION_REQUEST_SHUTDOWN");
					} else {
						intent_shutdown.setAction("com.android.internal.intent.action.REQUEST_SHUTDOWN");
						intent_shutdown.putExtra("android.intent.extra.KEY_CONFIRM", false);
					}
					// The flag is needed because the activity is started from a service context
					// rather than an activity.
					intent_shutdown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent_shutdown);
					break;
				}
				case "casio.intent.action.REBOOT":
					// The reason string is passed to PowerManager.reboot; exceptions from this
					// call are not caught here.
					PowerManager pm = (PowerManager)context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
					pm.reboot("IntentManager");
					break;
				case "casio.intent.action.NAVIGATION_BAR_HIDE":
					try {
						// false hides the bar and true shows it; a RemoteException from the
						// library is only logged.
						getmSysLib().setNavigationBarState(false);
					} catch (RemoteException e) {
						Log.e(TAG, "Navigation hiding failed.");
					}
					break;
				case "casio.intent.action.NAVIGATION_BAR_SHOW":
					try {
						getmSysLib().setNavigationBarState(true);
					} catch (RemoteException e) {
						Log.e(TAG, "Navigation showing failed.");
					}
					break;
				case "casio.intent.action.STATUS_BAR_DISABLE":
					disableStatusBar(true);
					break;
				case "casio.intent.action.STATUS_BAR_ENABLE":
					disableStatusBar(false);
					break;
				case "casio.intent.action.QUICK_SETTINGS_DISABLE":
					disableQuickSettings(true);
					break;
				case "casio.intent.action.QUICK_SETTINGS_ENABLE":
					disableQuickSettings(false);
					break;
			}

			// Vendor actions and android.intent.action.* actions that mean the same thing either
			// share a case or sit next to each other. In the paired form, the android variant
			// translates its extra into the library's values.
			switch (action) {
				case "casio.intent.action.LAUNCH_SCANSETTING":
				case "android.intent.action.LAUNCH_SCANSETTING":
					Intent mainIntent = new Intent(Intent.ACTION_MAIN);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					mainIntent.setClassName("device.settings.scanner",
							"device.settings.scanner.ScanSettingsActivity");
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					break;

				case "casio.intent.action.SCANNER_ON":
					getmScanLib().openScanner();
					break;
				case "casio.intent.action.SCANNER_OFF":
					getmScanLib().closeScanner();
					break;
				case "android.intent.action.BARCODESCAN":
					// Acts only when the extra is present; true opens the scanner and false closes
					// it.
					if (intent.hasExtra("android.intent.action.BARCODESCAN")) {
						if (intent.getBooleanExtra("android.intent.action.BARCODESCAN", true)) {
							getmScanLib().openScanner();
						} else {
							getmScanLib().closeScanner();
						}
					}
					break;
				case "casio.intent.action.SCANNER_DEFAULTALL":
				case "android.intent.action.DEFAULT":
					getmScanLib().setDefaultAll();
					break;

				case "casio.intent.action.NOTIFICATION_LED":
					if (intent.hasExtra("led")) {
						// The integer is forwarded unchanged, and the default applies only if the
						// extra has another type.
						getmScanLib().setNotificationLED(intent.getIntExtra("led", 1));
					}
					break;
				case "android.intent.action.LIGHT":
					if (intent.hasExtra("android.intent.action.LIGHT")) {
						// The boolean becomes LED value 1 or 0.
						if (intent.getBooleanExtra("android.intent.action.LIGHT", true)) {
							getmScanLib().setNotificationLED(1);
							Log.d(TAG, "The behavior of the notification LED is different from ET-L10.");
						} else {
							getmScanLib().setNotificationLED(0);
						}
					}
					break;

				case "casio.intent.action.NOTIFICATION_VIBRATOR":
					if (intent.hasExtra("vibrator")) {
						getmScanLib().setNotificationVibrator(intent.getIntExtra("vibrator", 0));
					}
					break;
				case "android.intent.action.VIBRATE":
					if (intent.hasExtra("android.intent.action.VIBRATE")) {
						if (intent.getBooleanExtra("android.intent.action.VIBRATE", true)) {
							// true becomes vibrator value 3 and false becomes 0.
							getmScanLib().setNotificationVibrator(3);
						} else {
							getmScanLib().setNotificationVibrator(0);
						}
					}
					break;

				case "casio.intent.action.NOTIFICATION_SOUND":
					if (intent.hasExtra("sound")) {
						getmScanLib().setNotificationSound(intent.getIntExtra("sound", 3));
					}
					break;
				case "android.intent.action.BEEP":
				case "android.intent.action.FAILUREBEEP": {
					boolean isBeepSuccess = true;
					boolean isBeepFailure = true;
					// The current setting is read first, so a broadcast carrying only one of the
					// two extras keeps the other flag as it was. Both actions share this case, and
					// both extras are checked whichever action arrived. Any stored value outside 0
					// to 3 leaves both flags true.
					int currentNotificationSound = getmScanLib().getNotificationSound();
					switch (currentNotificationSound) {
						case 0:
							isBeepSuccess = false;
							isBeepFailure = false;
							break;
						case 1:
							isBeepSuccess = false;
							isBeepFailure = true;
							break;
						case 2:
							isBeepSuccess = true;
							isBeepFailure = false;
							break;
						case 3:
							isBeepSuccess = true;
							isBeepFailure = true;
							break;
						default:
							break;
					}

					if (intent.hasExtra("android.intent.action.BEEP"))
						isBeepSuccess = intent.getBooleanExtra("android.intent.action.BEEP", true);

					if (intent.hasExtra("android.intent.action.FAILUREBEEP"))
						isBeepFailure = intent.getBooleanExtra("android.intent.action.FAILUREBEEP", true);

					// Rebuilds the 0 to 3 code from the two flags, reversing the switch above. For
					// example, a stored 2 plus FAILUREBEEP=true gives success true and failure
					// true, so 3 is written.
					if (isBeepSuccess) {
						if (isBeepFailure)
							currentNotificationSound = 3;
						else
							currentNotificationSound = 2;
					} else {
						if (isBeepFailure)
							currentNotificationSound = 1;
						else
							currentNotificationSound = 0;
					}

					getmScanLib().setNotificationSound(currentNotificationSound);
					break;
				}

				case "casio.intent.action.SYMBOLOGY_ENABLE":
					if (intent.hasExtra("symbologyID") && intent.hasExtra("enable")) {
						getmScanLib().setSymbologyEnable(intent.getIntExtra("symbologyID", 0), intent.getIntExtra("enable", 1));
					}
					break;
				case "android.intent.action.ENABLESYMBOLOGIES":
					if (intent.hasExtra("symbologies") && intent.hasExtra("enable")) {
						// The boolean becomes the library's 1 or 0. The type number is translated
						// first, and an unknown number still reaches the library as ID 0.
						int enabletoint = intent.getBooleanExtra("enable", true) ? 1 : 0;

						getmScanLib().setSymbologyEnable(convertETL10IDtoSymbologyID(intent.getIntExtra("symbologies", 0)), enabletoint);
					}
					break;

				case "casio.intent.action.OUTPUTTYPE":
					if (intent.hasExtra("outputType")) {
						getmScanLib().setOutputType(intent.getIntExtra("outputType", 0));
					}
					break;
				case "android.intent.action.BARCODEOUTPUT":
					if (intent.hasExtra("android.intent.action.BARCODEOUTPUT")) {
						// Unknown values leave the current output type in place, and it is written
						// back unchanged. For example, 0x02 becomes 1, while 0x00 and 0x03 both
						// become 0.
						int currentOutputType = getmScanLib().getOutputType();
						switch (intent.getIntExtra("android.intent.action.BARCODEOUTPUT", 0)) {
							case 0x00:
								Log.d(TAG, "[Focus EditBox] is not supported. [Clipboard] is specified.");
								currentOutputType = 0;
								break;
							case 0x01:
								currentOutputType = 3;
								break;
							case 0x02:
								currentOutputType = 1;
								break;
							case 0x03:
								Log.d(TAG, "[Store Clipboard] is not supported. Store and paste are operated.");
								currentOutputType = 0;
								break;
							default:
								break;
						}
						getmScanLib().setOutputType(currentOutputType);
					}
					break;

				case "casio.intent.action.SUFFIX":
					if (intent.hasExtra("suffix")) {
						getmScanLib().setSuffix(intent.getIntExtra("suffix", 0));
					}
					break;
				case "android.intent.action.TERMINATOR":
					if (intent.hasExtra("android.intent.action.TERMINATOR")) {
						// 0x01 and 0x03 both map to suffix 1; any other value writes the current
						// suffix back unchanged.
						int currentSuffix = getmScanLib().getSuffix();
						switch (intent.getIntExtra("android.intent.action.TERMINATOR", 1)) {
							case 0x00:
								currentSuffix = 0;
								break;
							case 0x01:
								currentSuffix = 1;
								Log.d(TAG, "The behavior of [LF] is different.");
								break;
							case 0x02:
								currentSuffix = 2;
								break;
							case 0x03:
								currentSuffix = 1;
								break;
							default:
								break;
						}
						getmScanLib().setSuffix(currentSuffix);
					}
					break;

				case "android.intent.action.SCANBYTRIGGERKEY":
				case "casio.intent.action.TRIGGER_ENABLE":
					// Both action names in each pair reach the same setter value, 1 here and 0
					// below.
					getmScanLib().setTriggerKeyEnable(1);
					break;
				case "android.intent.action.NOTSCANBYTRIGGERKEY":
				case "casio.intent.action.TRIGGER_DISABLE":
					getmScanLib().setTriggerKeyEnable(0);
					break;

				case "casio.intent.action.TRIGGER_TIMEOUT":
					if (intent.hasExtra("triggerKeyTimeout")) {
						// This value is in milliseconds, while the android action below takes
						// seconds and multiplies by 1000; for example, 5 becomes 5000.
						getmScanLib().setTriggerKeyTimeout(intent.getIntExtra("triggerKeyTimeout", 10000));
					}
					break;
				case "android.intent.action.TIMEOUT":
					if (intent.hasExtra("android.intent.action.TIMEOUT")) {
						// seconds to milliseconds
						getmScanLib().setTriggerKeyTimeout(intent.getIntExtra("android.intent.action.TIMEOUT", 10) * 1000);
					}
					break;
				case "casio.intent.action.TRIGGER_ON":
					if (intent.hasExtra("triggerKeyOn")) {
						getmScanLib().setTriggerKeyOn(intent.getIntExtra("triggerKeyOn", 0));
					}
					break;
				case "android.intent.action.BARCODESTARTSCAN":
					// Takes no extra; start sets 1 and stop sets 0.
					getmScanLib().setTriggerKeyOn(1);
					Log.d(TAG, "If Trigger Key is disabled, IT-G600/G650 does not scan by this intent.");
					break;
				case "android.intent.action.BARCODESTOPSCAN":
					getmScanLib().setTriggerKeyOn(0);
					break;

				case "device.scanner.EVENT":
					// The string is built from the first EXTRA_EVENT_DECODE_LENGTH bytes using the
					// default charset. length stores the char count of that string, which can
					// differ from the byte count for multibyte data, while value keeps the whole
					// byte array.
					int decodeLength = intent.getIntExtra("EXTRA_EVENT_DECODE_LENGTH", 0);
					byte decodevalue[] = intent.getByteArrayExtra("EXTRA_EVENT_DECODE_VALUE");
					String decodeValue_string = new String(decodevalue, 0, decodeLength);
					getmScanResult().length = decodeValue_string.length();
					getmScanResult().time = intent.getIntExtra("EXTRA_EVENT_DECODE_TIME", 0);
					getmScanResult().value = decodevalue;
					getmScanResult().aimID = intent.getByteExtra("EXTRA_EVENT_DECODE_LETTER", (byte)0x00);
					getmScanResult().aimModifier = intent.getByteExtra("EXTRA_EVENT_DECODE_MODIFIER", (byte)0x00);
					getmScanResult().symbologyName = intent.getStringExtra("EXTRA_EVENT_SYMBOL_NAME");
					getmScanResult().symbologyID = convertsymTypetosymbologyID(intent.getIntExtra("EXTRA_EVENT_SYMBOL_TYPE", 0));
					// A failure name or an empty decode clears every field, so both broadcasts
					// below are still sent but carry zeros and nulls.
					if (getmScanResult().symbologyName.equals("READ_FAIL") || getmScanResult().symbologyName.equals("READ FAIL") || getmScanResult().symbologyName.equals("SCAN AGAIN") || getmScanResult().length == 0) {
						decodeValue_string = null;
						getmScanResult().length = 0;
						getmScanResult().time = 0;
						getmScanResult().value = null;
						getmScanResult().aimID = (byte)0x00;
						getmScanResult().aimModifier = (byte)0x00;
						getmScanResult().symbologyName = null;
						getmScanResult().symbologyID = 0;
					}

					// The first broadcast reports the result under these extra names, spelled
					// exactly as listeners must read them.
					Intent scanintent = new Intent("casio.intent.action.BROADCAST");
					scanintent.putExtra("length", getmScanResult().length);
					scanintent.putExtra("time", getmScanResult().time);
					scanintent.putExtra("value", getmScanResult().value);
					scanintent.putExtra("aimID", getmScanResult().aimID);
					scanintent.putExtra("aimModifire", getmScanResult().aimModifier);
					scanintent.putExtra("symbologyID", getmScanResult().symbologyID);
					scanintent.putExtra("symbologyName", getmScanResult().symbologyName);
					sendBroadcast(scanintent);

					// The second broadcast sends the same scan in the
					// android.intent.action.SCANRESULT form: value is the decoded string, bytedata
					// is the raw array, and type is the number from the symbology-ID converter
					// above.
					Intent etl10Intent = new Intent("android.intent.action.SCANRESULT");
					etl10Intent.putExtra("value", decodeValue_string);
					etl10Intent.putExtra("bytedata", getmScanResult().value);
					etl10Intent.putExtra("length", getmScanResult().length);
					etl10Intent.putExtra("type", convertSymbologyIDtoETL10ID(getmScanResult().symbologyID));
					etl10Intent.putExtra("decodetime", getmScanResult().time);
					sendBroadcast(etl10Intent);

					break;
				default:
					break;
			}
		}
	}
}
