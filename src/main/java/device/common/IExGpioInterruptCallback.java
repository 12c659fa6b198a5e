/*
 * Defines a Binder callback that carries one GPIO number across processes. Stub.asInterface hands
 * back the local object when the binder lives in the same process, and otherwise wraps it in a
 * Proxy. The Proxy writes the descriptor token and the int, then sends them one-way.
 * Stub.onTransact checks that token, reads the int back and calls the implementation's onChanged.
 */
package device.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExGpioInterruptCallback extends IInterface
{
  public void onChanged(int gpio)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IExGpioInterruptCallback
  {
    private static final String DESCRIPTOR = "device.common.IExGpioInterruptCallback";
    /**
     * The Proxy sends this code and onTransact switches on it, so the two sides must agree on its
     * value.
     */
    static final int TRANSACTION_onChanged = 1;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static IExGpioInterruptCallback asInterface(IBinder obj)
    {
      if (obj == null)
        return null;
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A same-process binder is returned as itself, so its calls skip marshalling entirely.
      if (iin != null && iin instanceof IExGpioInterruptCallback)
        return (IExGpioInterruptCallback)iin;
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      // This empty case leaves the switch and falls to the unmarshalling below, while unknown
      // codes go to Binder's default handling.
      case TRANSACTION_onChanged:
      }
      // This throws a SecurityException if the sender's token differs, and the read below must
      // mirror the Proxy's single writeInt.
      data.enforceInterface(DESCRIPTOR);
      int gpio = data.readInt();
      onChanged(gpio);
      return true;
    }

    private static class Proxy
      implements IExGpioInterruptCallback
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public void onChanged(int gpio)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(gpio);
          // One-way: there is no reply parcel, and the caller does not wait for onChanged to run.
          this.mRemote.transact(TRANSACTION_onChanged, data, null, IBinder.FLAG_ONEWAY);
          return;
        }
        finally
        {
          // Recycling in finally returns the parcel to the pool even when transact throws.
          data.recycle();
        }
      }
    }
  }
}
