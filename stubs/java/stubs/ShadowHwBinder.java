/*
 * Stand-in for the HIDL transport between processes (libhwbinder) and for hwservicemanager: a
 * service registers under its interface and instance names, getService hands it to a client, and
 * transact delivers a call to the service's onTransact.
 */
package stubs;

import android.hidl.base.V1_0.IBase;
import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

@Implements(value = HwBinder.class, isInAndroidSdk = false)
public class ShadowHwBinder {
    private static final Map<String, HwBinder> sServices = new HashMap<>();

    @RealObject
    private HwBinder mRealObject;

    /** Registers the service under the interface that it names itself. */
    @Implementation
    protected void registerService(String serviceName) throws RemoteException {
        sServices.put(new IBase.Proxy(mRealObject).interfaceDescriptor() + "/" + serviceName,
                mRealObject);
    }

    @Implementation
    protected static IHwBinder getService(String iface, String serviceName, boolean retry) {
        final HwBinder service = sServices.get(iface + "/" + serviceName);
        if (service == null) {
            throw new NoSuchElementException(iface + "/" + serviceName + " is not registered");
        }
        return service;
    }

    @Implementation
    protected void transact(int code, HwParcel request, HwParcel reply, int flags)
            throws RemoteException {
        mRealObject.onTransact(code, request, reply, flags);
    }

    @Resetter
    public static void reset() {
        sServices.clear();
    }
}
