/*
 * Checks that a GPIO interrupt callback stub delivers onChanged both in the same process and
 * through the proxy that asInterface builds for a foreign binder. It also checks that the stub
 * answers the interface-descriptor query.
 */
package device.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IExGpioInterruptCallbackTest
{
  @Test
  public void onChangedCrossesBinderAndDescriptorIsAnswered() throws RemoteException
  {
    final int[] changed = {-1};
    final IExGpioInterruptCallback.Stub stub = new IExGpioInterruptCallback.Stub()
    {
      public void onChanged(int gpio)
      {
        changed[0] = gpio;
      }
    };
    // asInterface returns the stub itself here, because the stub's own local interface is found,
    // so calls in the same process skip marshalling.
    assertSame(stub, IExGpioInterruptCallback.Stub.asInterface(stub));

    // A binder with no local interface, as one from another process looks.
    IBinder remote = new Binder()
    {
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
      {
        return stub.transact(code, data, reply, flags);
      }
    };
    // This binder has no local interface, so asInterface wraps it in a proxy. The proxy's transact
    // reaches onTransact above, which hands the parcels on to the stub.
    IExGpioInterruptCallback proxy = IExGpioInterruptCallback.Stub.asInterface(remote);
    assertSame(remote, proxy.asBinder());
    proxy.onChanged(42);
    assertEquals(42, changed[0]);

    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    // INTERFACE_TRANSACTION must succeed and write the descriptor into the reply.
    assertTrue(stub.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
    assertEquals("device.common.IExGpioInterruptCallback", reply.readString());
    data.recycle();
    reply.recycle();
  }
}
