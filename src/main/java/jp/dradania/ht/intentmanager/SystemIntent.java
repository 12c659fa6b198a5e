package jp.dradania.ht.intentmanager;

/**
 * Action strings for device-level intents. The two platform shutdown actions apply to different
 * Android versions (6.x and 8.x), so the sender must choose by OS version. EXTRA_KEY_CONFIRM goes
 * with those shutdown requests. The vendor-prefixed actions come in show/hide or enable/disable
 * pairs. Like all constants here, they are inlined into callers.
 */
public class SystemIntent {

	/**
	 * 中断：スリープ状態にする
	 */
	public static final String ACTION_CASIO_SUSPEND = "casio.intent.action.SUSPEND";

	/**
	 * 再起動：ハードウェアを再起動する
	 */
	public static final String ACTION_CASIO_REBOOT = "casio.intent.action.REBOOT";

	/**
	 * シャットダウン：端末をシャットダウンする
	 */
	public static final String ACTION_CASIO_SHUTDOWN = "casio.intent.action.SHUTDOWN";

	/** Android バージョン6.x 系 */
	public static final String ACTION_REQUEST_SHUTDOWN_ANDROID6 = "android.intent.action.ACTION_REQUEST_SHUTDOWN";

	/** Android バージョン8.x 系 */
	public static final String ACTION_REQUEST_SHUTDOWN_ANDROID8 = "com.android.internal.intent.action.REQUEST_SHUTDOWN";

	/**
	 * シャットダウン要求で使用するエクストラデータ
	 */
	public static final String EXTRA_KEY_CONFIRM = "android.intent.extra.KEY_CONFIRM";

	/**
	 * ステータスバーを無効にする
	 */
	public static final String ACTION_CASIO_STATUS_BAR_DISABLE = "casio.intent.action.STATUS_BAR_DISABLE";

	/**
	 * Enables Status Bar
	 */
	public static final String ACTION_CASIO_STATUS_BAR_ENABLE = "casio.intent.action.STATUS_BAR_ENABLE";

	/**
	 * Disables Quick Settings
	 */
	public static final String ACTION_CASIO_QUICK_SETTINGS_DISABLE = "casio.intent.action.QUICK_SETTINGS_DISABLE";

	/**
	 * Enables Quick Settings
	 */
	public static final String ACTION_CASIO_QUICK_SETTINGS_ENABLE = "casio.intent.action.QUICK_SETTINGS_ENABLE";

	/**
	 * Causes the navigation bar to be displayed.
	 */
	public static final String ACTION_CASIO_NAVIGATION_BAR_SHOW = "casio.intent.action.NAVIGATION_BAR_SHOW";

	/**
	 * Causes the navigation bar to be hidden.
	 */
	public static final String ACTION_CASIO_NAVIGATION_BAR_HIDE = "casio.intent.action.NAVIGATION_BAR_HIDE";

}
