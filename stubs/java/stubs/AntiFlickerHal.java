/*
 * Stand-in for the livedisplay anti-flicker HAL service that a device runs in its own process
 * (vendor.lineage.livedisplay@2.1::IAntiFlicker): keeps its enabled state and answers the calls
 * that IAntiFlicker.Proxy makes, checking each call's interface token.
 */
package stubs;

import android.hidl.base.V1_0.IBase;
import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwInterface;

import java.util.ArrayList;
import java.util.List;

public class AntiFlickerHal extends HwBinder {
    private static final String DESCRIPTOR = "vendor.lineage.livedisplay@2.1::IAntiFlicker";
    private static final int UNKNOWN_TRANSACTION = -74;

    private boolean mEnabled;

    @Override
    public void onTransact(int code, HwParcel request, HwParcel reply, int flags) {
        switch (code) {
            case 1 /* isEnabled */:
                request.enforceInterface(DESCRIPTOR);
                reply.writeStatus(HwParcel.STATUS_SUCCESS);
                reply.writeBool(mEnabled);
                break;
            case 2 /* setEnabled */:
                request.enforceInterface(DESCRIPTOR);
                mEnabled = request.readBool();
                reply.writeStatus(HwParcel.STATUS_SUCCESS);
                reply.writeBool(true);
                break;
            case 256067662 /* interfaceChain */:
                request.enforceInterface(IBase.kInterfaceName);
                reply.writeStatus(HwParcel.STATUS_SUCCESS);
                reply.writeStringVector(new ArrayList<>(List.of(DESCRIPTOR, IBase.kInterfaceName)));
                break;
            case 256136003 /* interfaceDescriptor */:
                request.enforceInterface(IBase.kInterfaceName);
                reply.writeStatus(HwParcel.STATUS_SUCCESS);
                reply.writeString(DESCRIPTOR);
                break;
            default:
                reply.writeStatus(UNKNOWN_TRANSACTION);
        }
        reply.send();
    }

    /** It runs in the HAL's own process: a client finds no local interface and goes through the Proxy. */
    @Override
    public IHwInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public boolean linkToDeath(DeathRecipient recipient, long cookie) {
        return true;
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient) {
        return true;
    }
}
