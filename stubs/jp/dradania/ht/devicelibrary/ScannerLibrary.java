/*
 * Stand-in for the handheld's own scanner library, which only the device has. It keeps the
 * scanner's state and settings that the device would keep, so that the app's jobs run off the
 * device.
 */
package jp.dradania.ht.devicelibrary;

import java.util.Arrays;

public class ScannerLibrary {
	public boolean scannerOpen = false;
	public int notificationLED;
	public int notificationVibrator;
	public int notificationSound;
	public int outputType;
	public int suffix;
	public int triggerKeyEnable;
	public int triggerKeyTimeout;
	public int triggerKeyOn = 0;
	/** Enable state by symbology ID (index 0 unused). */
	public final int[] symbologyEnable = new int[CONSTANT.SYMBOLOGY.UPCE + 1];

	public ScannerLibrary() {
		setDefaultAll();
	}

	public void openScanner() {
		scannerOpen = true;
	}

	public void closeScanner() {
		scannerOpen = false;
	}

	public void setDefaultAll() {
		notificationLED = 1;
		notificationVibrator = 0;
		notificationSound = 3;
		outputType = 0;
		suffix = 0;
		triggerKeyEnable = 1;
		triggerKeyTimeout = 10000;
		setSymbologyEnable(CONSTANT.SYMBOLOGY.ALL, 1);
	}

	public void setNotificationLED(int led) {
		notificationLED = led;
	}

	public void setNotificationVibrator(int vibrator) {
		notificationVibrator = vibrator;
	}

	public void setNotificationSound(int sound) {
		notificationSound = sound;
	}

	public int getNotificationSound() {
		return notificationSound;
	}

	/** Sets one symbology, or every one for ALL; an unknown ID changes nothing. */
	public void setSymbologyEnable(int symbologyID, int enable) {
		if (symbologyID == CONSTANT.SYMBOLOGY.ALL) {
			Arrays.fill(symbologyEnable, 1, symbologyEnable.length, enable);
		} else if (symbologyID > 0 && symbologyID < symbologyEnable.length) {
			symbologyEnable[symbologyID] = enable;
		}
	}

	public void setOutputType(int type) {
		outputType = type;
	}

	public int getOutputType() {
		return outputType;
	}

	public void setSuffix(int suffix) {
		this.suffix = suffix;
	}

	public int getSuffix() {
		return suffix;
	}

	public void setTriggerKeyEnable(int enable) {
		triggerKeyEnable = enable;
	}

	public void setTriggerKeyTimeout(int timeout) {
		triggerKeyTimeout = timeout;
	}

	public void setTriggerKeyOn(int on) {
		triggerKeyOn = on;
	}

	/** One read of the scanner. */
	public static class ScanResult {
		public int length;
		public int time;
		public byte[] value;
		public byte aimID;
		public byte aimModifier;
		public String symbologyName;
		public int symbologyID;
	}

	public static class CONSTANT {
		/** Symbology IDs; ALL stands for every one of them. */
		public static class SYMBOLOGY {
			public static final int AZTEC = 1;
			public static final int CODABAR = 2;
			public static final int CODE11 = 3;
			public static final int CODE128 = 4;
			public static final int CODE32 = 5;
			public static final int CODE39 = 6;
			public static final int CODE93 = 7;
			public static final int COMPOSITE = 8;
			public static final int DATAMATRIX = 9;
			public static final int EAN13 = 10;
			public static final int EAN8 = 11;
			public static final int GS1_128 = 12;
			public static final int GS1_DATABAR = 13;
			public static final int HANXIN = 14;
			public static final int INTERLEAVED25 = 15;
			public static final int MATRIX25 = 16;
			public static final int MAXICODE = 17;
			public static final int MICROPDF417 = 18;
			public static final int MSI = 19;
			public static final int PDF417 = 20;
			public static final int QRCODE = 21;
			public static final int UPCA = 22;
			public static final int UPCE = 23;
			public static final int ALL = 999;
		}
	}
}
