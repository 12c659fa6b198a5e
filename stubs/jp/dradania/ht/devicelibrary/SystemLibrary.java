/*
 * Stand-in for the handheld's own device library, which only the device has. It keeps the state
 * that the device would keep, so that the app's jobs run off the device.
 */
package jp.dradania.ht.devicelibrary;

import android.os.RemoteException;

public class SystemLibrary {
	/** Whether the navigation bar is shown. */
	public boolean navigationBarShown = true;

	public void setNavigationBarState(boolean show) throws RemoteException {
		navigationBarShown = show;
	}
}
