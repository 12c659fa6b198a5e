/*
 * Defines Android intent action strings, as public static final constants, for controlling a
 * device's barcode scanner: its output, trigger, symbologies, notifications, power state, factory
 * reset and settings screen. Nothing here builds or sends an intent, keeps state or needs a call
 * order; callers pass these names to the platform's intent machinery and some receiver must
 * recognize them.
 */
package jp.dradania.ht.intentmanager;

/**
 * Only static constants are declared, so no instance is needed. Every value is one vendor action
 * prefix followed by the setting's name, and paired operations such as trigger enable and disable,
 * or scanner on and off, are separate action strings rather than one action carrying a flag.
 */
public class ScannerIntent {

	/**
	 * 出力方法を設定する
	 */
	public static final String ACTION_CASIO_OUTPUTTYPE = "casio.intent.action.OUTPUTTYPE";

	/**
	 * 終端コード（サフィックス）の種類を選択する
	 */
	public static final String ACTION_CASIO_SUFFIX = "casio.intent.action.SUFFIX";

	/**
	 * トリガタイムアウト値を設定する
	 */
	public static final String ACTION_CASIO_TRIGGER_TIMEOUT = "casio.intent.action.TRIGGER_TIMEOUT";

	/**
	 * スキャナーのトリガ操作設定を有効にする
	 */
	public static final String ACTION_CASIO_TRIGGER_ENABLE = "casio.intent.action.TRIGGER_ENABLE";

	/**
	 * スキャナーのトリガ操作設定を無効にする
	 */
	public static final String ACTION_CASIO_TRIGGER_DISABLE = "casio.intent.action.TRIGGER_DISABLE";

	/**
	 * シンボルの有効/無効を設定する
	 */
	public static final String ACTION_CASIO_SYMBOLOGY_ENABLE = "casio.intent.action.SYMBOLOGY_ENABLE";

	/**
	 * LEDの点灯設定を設定する
	 */
	public static final String ACTION_CASIO_NOTIFICATION_LED = "casio.intent.action.NOTIFICATION_LED";

	/**
	 * バイブレータの設定をする
	 */
	public static final String ACTION_CASIO_NOTIFICATION_VIBRATOR = "casio.intent.action.NOTIFICATION_VIBRATOR";

	/**
	 * スキャン時のサウンド動作（Good Readサウンド）を有効にする/無効にします
	 */
	public static final String ACTION_CASIO_NOTIFICATION_SOUND = "casio.intent.action.NOTIFICATION_SOUND";

	/**
	 * スキャナーのデフォルト設定：すべてのスキャナーの設定値を工場出荷時の値に戻す
	 */
	public static final String ACTION_CASIO_SCANNER_DEFAULTALL = "casio.intent.action.SCANNER_DEFAULTALL";

	/**
	 * ブロードキャストを設定する
	 */
	public static final String ACTION_CASIO_BROADCAST = "casio.intent.action.BROADCAST";

	/**
	 * スキャナーをONにする
	 */
	public static final String ACTION_CASIO_SCANNER_ON = "casio.intent.action.SCANNER_ON";

	/**
	 * スキャナーをOFFにする
	 */
	public static final String ACTION_CASIO_SCANNER_OFF = "casio.intent.action.SCANNER_OFF";

	/**
	 * 設定アプリを起動する
	 */
	public static final String ACTION_CASIO_LAUNCH_SCANSETTING = "casio.intent.action.LAUNCH_SCANSETTING";

	/**
	 * トリガをONにする
	 */
	public static final String ACTION_CASIO_TRIGGER_ON = "casio.intent.action.TRIGGER_ON";

}
