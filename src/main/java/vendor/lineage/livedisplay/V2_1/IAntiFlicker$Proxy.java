package vendor.lineage.livedisplay.V2_1;

import java.util.Objects;

public final class IAntiFlicker$Proxy implements IAntiFlicker {
    private android.os.IHwBinder mRemote;

    public IAntiFlicker$Proxy(android.os.IHwBinder remote) {
        // asInterface never passes a null binder, since it returns null first.
        mRemote = Objects.requireNonNull(remote);
    }

    @Override
    public android.os.IHwBinder asBinder() {
        return mRemote;
    }

    @Override
    public String toString() {
        try {
            // Falls back to fixed text if the remote descriptor query fails.
            return this.interfaceDescriptor() + "@Proxy";
        } catch (android.os.RemoteException ex) {
        }

        return "[class or subclass of vendor.lineage.livedisplay@2.1::IAntiFlicker]@Proxy";
    }

    @Override
    public final boolean equals(Object other) {
        return android.os.HidlSupport.interfacesEqual(this, other);
    }

    @Override
    public final int hashCode() {
        // Hash of the binder, so proxies over the same binder hash alike.
        return this.asBinder().hashCode();
    }

    // Methods from ::vendor::lineage::livedisplay::V2_1::IAntiFlicker follow.
    @Override
    public boolean isEnabled()
            throws android.os.RemoteException {
        android.os.HwParcel _hidl_request = new android.os.HwParcel();
        // Calls on this interface start with its own token; the IBase methods below write the base
        // token instead.
        _hidl_request.writeInterfaceToken("vendor.lineage.livedisplay@2.1::IAntiFlicker");

        android.os.HwParcel _hidl_reply = new android.os.HwParcel();
        try {
            mRemote.transact(1 /* isEnabled */, _hidl_request, _hidl_reply, 0 /* flags */);
            // verifySuccess throws if the reply reports a failed status, so nothing is read from a
            // failed reply.
            _hidl_reply.verifySuccess();
            _hidl_request.releaseTemporaryStorage();

            boolean _hidl_out_enabled = _hidl_reply.readBool();
            return _hidl_out_enabled;
        } finally {
            // The reply parcel is released on every path, including when transact or verifySuccess
            // throws.
            _hidl_reply.release();
        }
    }

    @Override
    public boolean setEnabled(boolean enabled)
            throws android.os.RemoteException {
        android.os.HwParcel _hidl_request = new android.os.HwParcel();
        _hidl_request.writeInterfaceToken("vendor.lineage.livedisplay@2.1::IAntiFlicker");

        _hidl_request.writeBool(enabled);

        android.os.HwParcel _hidl_reply = new android.os.HwParcel();
        try {
            mRemote.transact(2 /* setEnabled */, _hidl_request, _hidl_reply, 0 /* flags */);
            _hidl_reply.verifySuccess();
            _hidl_request.releaseTemporaryStorage();

            // The service's own success flag. Transport failures throw instead of returning false.
            boolean _hidl_out_success = _hidl_reply.readBool();
            return _hidl_out_success;
        } finally {
            _hidl_reply.release();
        }
    }

    // Methods from ::android::hidl::base::V1_0::IBase follow.
    @Override
    public java.util.ArrayList<String> interfaceChain()
            throws android.os.RemoteException {
        android.os.HwParcel _hidl_request = new android.os.HwParcel();
        _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

        android.os.HwParcel _hidl_reply = new android.os.HwParcel();
        try {
            mRemote.transact(256067662 /* interfaceChain */, _hidl_request, _hidl_reply, 0 /* flags */);
            _hidl_reply.verifySuccess();
            _hidl_request.releaseTemporaryStorage();

            // The descriptor list that asInterface searches for the expected interface.
            java.util.ArrayList<String> _hidl_out_descriptors = _hidl_reply.readStringVector();
            return _hidl_out_descriptors;
        } finally {
            _hidl_reply.release();
        }
    }

    public String interfaceDescriptor()
            throws android.os.RemoteException {
        android.os.HwParcel _hidl_request = new android.os.HwParcel();
        _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

        android.os.HwParcel _hidl_reply = new android.os.HwParcel();
        try {
            mRemote.transact(256136003 /* interfaceDescriptor */, _hidl_request, _hidl_reply, 0 /* flags */);
            _hidl_reply.verifySuccess();
            _hidl_request.releaseTemporaryStorage();

            String _hidl_out_descriptor = _hidl_reply.readString();
            return _hidl_out_descriptor;
        } finally {
            _hidl_reply.release();
        }
    }
}
