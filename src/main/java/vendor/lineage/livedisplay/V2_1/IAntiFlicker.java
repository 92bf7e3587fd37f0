package vendor.lineage.livedisplay.V2_1;

import java.util.Objects;

public interface IAntiFlicker extends android.hidl.base.V1_0.IBase {
    /**
     * Returns null for a null binder, for a remote service whose chain lacks this descriptor, and
     * when the chain query throws RemoteException.
     */
    static IAntiFlicker asInterface(android.os.IHwBinder binder) {
        if (binder == null) {
            return null;
        }
        // A non-null local interface of this type means the service runs in this process, so it is
        // returned without any transaction.
        android.os.IHwInterface iface = binder.queryLocalInterface("vendor.lineage.livedisplay@2.1::IAntiFlicker");
        if (iface instanceof IAntiFlicker) {
            return (IAntiFlicker) iface;
        }
        IAntiFlicker proxy = new Proxy(binder);
        try {
            // The descriptor may appear anywhere in the chain returned by the service, so a
            // service exposing a derived interface is also accepted.
            for (String descriptor : proxy.interfaceChain()) {
                if (descriptor.equals("vendor.lineage.livedisplay@2.1::IAntiFlicker")) {
                    return proxy;
                }
            }
        } catch (android.os.RemoteException e) {
        }

        return null;
    }

    // Methods from ::vendor::lineage::livedisplay::V2_1::IAntiFlicker follow.
    boolean isEnabled()
            throws android.os.RemoteException;

    /**
     * Returns the boolean the service writes into its reply.
     */
    boolean setEnabled(boolean enabled)
            throws android.os.RemoteException;

    // Methods from ::android::hidl::base::V1_0::IBase follow.
    java.util.ArrayList<String> interfaceChain()
            throws android.os.RemoteException;

    /**
     * retry is passed straight to HwBinder.getService; because the result goes through
     * asInterface, a service that fails the chain check yields null.
     */
    static IAntiFlicker getService(String serviceName, boolean retry)
            throws android.os.RemoteException {
        return IAntiFlicker.asInterface(android.os.HwBinder.getService(
                "vendor.lineage.livedisplay@2.1::IAntiFlicker", serviceName, retry));
    }

    static IAntiFlicker getService(boolean retry)
            throws android.os.RemoteException {
        // Looks up the instance named "default".
        return getService("default", retry);
    }

    public static final class Proxy implements IAntiFlicker {
        /**
         * Set once in the constructor and non-null from then on, since requireNonNull throws for a
         * null binder.
         */
        private android.os.IHwBinder mRemote;

        public Proxy(android.os.IHwBinder remote) {
            mRemote = Objects.requireNonNull(remote);
        }

        @Override
        public android.os.IHwBinder asBinder() {
            return mRemote;
        }

        @Override
        public String toString() {
            try {
                // Asks the service for its descriptor; if that call throws RemoteException, a
                // fixed label is returned.
                return this.interfaceDescriptor() + "@Proxy";
            } catch (android.os.RemoteException ex) {
            }

            return "[class or subclass of vendor.lineage.livedisplay@2.1::IAntiFlicker]@Proxy";
        }

        @Override
        public final boolean equals(Object other) {
            // Equality is left to HidlSupport, while hashCode uses the binder's hash, so two
            // proxies over the same binder hash alike.
            return android.os.HidlSupport.interfacesEqual(this, other);
        }

        @Override
        public final int hashCode() {
            return this.asBinder().hashCode();
        }

        // Methods from ::vendor::lineage::livedisplay::V2_1::IAntiFlicker follow.
        @Override
        public boolean isEnabled()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            // The interface token must be written first so the service can check which interface
            // the request targets.
            _hidl_request.writeInterfaceToken("vendor.lineage.livedisplay@2.1::IAntiFlicker");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                // Code 1 selects isEnabled on the service side; flags 0 makes this a blocking call
                // that waits for the reply.
                mRemote.transact(1 /* isEnabled */, _hidl_request, _hidl_reply, 0 /* flags */);
                // verifySuccess throws when the reply carries an error status, so readBool below
                // runs only on success.
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();

                return _hidl_reply.readBool();
            } finally {
                // The reply is released even when the transaction or the read throws.
                _hidl_reply.release();
            }
        }

        @Override
        public boolean setEnabled(boolean enabled)
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("vendor.lineage.livedisplay@2.1::IAntiFlicker");

            // Arguments follow the token in the order the service reads them, here a single bool.
            _hidl_request.writeBool(enabled);

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                mRemote.transact(2 /* setEnabled */, _hidl_request, _hidl_reply, 0 /* flags */);
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();

                return _hidl_reply.readBool();
            } finally {
                _hidl_reply.release();
            }
        }

        // Methods from ::android::hidl::base::V1_0::IBase follow.
        @Override
        public java.util.ArrayList<String> interfaceChain()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            // IBase methods carry the base interface token with their own transaction codes, even
            // though the binder serves IAntiFlicker.
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                mRemote.transact(256067662 /* interfaceChain */, _hidl_request, _hidl_reply, 0 /* flags */);
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();

                return _hidl_reply.readStringVector();
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public void debug(android.os.NativeHandle fd, java.util.ArrayList<String> options)
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
            // The handle is written before the options, and the service must read them in the same
            // order.
            _hidl_request.writeNativeHandle(fd);
            _hidl_request.writeStringVector(options);

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                mRemote.transact(256131655 /* debug */, _hidl_request, _hidl_reply, 0 /* flags */);
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();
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

                return _hidl_reply.readString();
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public java.util.ArrayList<byte[/* 32 */]> getHashChain()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                mRemote.transact(256398152 /* getHashChain */, _hidl_request, _hidl_reply, 0 /* flags */);
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();

                java.util.ArrayList<byte[/* 32 */]> _hidl_out_hashchain = new java.util.ArrayList<>();
                // The reply first holds a 16-byte vector header, with the element count at offset
                // 8 and the data pointer at offset 0, as the inline offsetof notes give.
                android.os.HwBlob _hidl_blob = _hidl_reply.readBuffer(16 /* size */);
                int _hidl_vec_size = _hidl_blob.getInt32(8 /* offsetof(hidl_vec<T>, mSize) */);
                // The element data is a separate embedded buffer of count × 32 bytes; for 3 hashes
                // that is 96 bytes, copied out at offsets 0, 32 and 64.
                android.os.HwBlob childBlob = _hidl_reply.readEmbeddedBuffer(
                        _hidl_vec_size * 32, _hidl_blob.handle(),
                        0 /* offsetof(hidl_vec<T>, mBuffer) */, true /* nullable */);
                for (int _hidl_index_0 = 0; _hidl_index_0 < _hidl_vec_size; ++_hidl_index_0) {
                    byte[/* 32 */] _hidl_vec_element = new byte[32];
                    childBlob.copyToInt8Array(_hidl_index_0 * 32, _hidl_vec_element, 32 /* size */);
                    _hidl_out_hashchain.add(_hidl_vec_element);
                }
                return _hidl_out_hashchain;
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public void setHALInstrumentation()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                // Flag 1 sends the call one-way, so no reply is awaited and verifySuccess is not
                // called.
                mRemote.transact(256462420 /* setHALInstrumentation */, _hidl_request, _hidl_reply, 1 /* oneway */);
                _hidl_request.releaseTemporaryStorage();
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public boolean linkToDeath(android.os.IHwBinder.DeathRecipient recipient, long cookie)
                throws android.os.RemoteException {
            // Death notification is registered on the local binder object directly, so no
            // transaction is sent.
            return mRemote.linkToDeath(recipient, cookie);
        }

        @Override
        public void ping()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                mRemote.transact(256921159 /* ping */, _hidl_request, _hidl_reply, 0 /* flags */);
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public android.hidl.base.V1_0.DebugInfo getDebugInfo()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                mRemote.transact(257049926 /* getDebugInfo */, _hidl_request, _hidl_reply, 0 /* flags */);
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();

                android.hidl.base.V1_0.DebugInfo _hidl_out_info = new android.hidl.base.V1_0.DebugInfo();
                // DebugInfo fills its own fields from the reply parcel.
                _hidl_out_info.readFromParcel(_hidl_reply);
                return _hidl_out_info;
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public void notifySyspropsChanged()
                throws android.os.RemoteException {
            android.os.HwParcel _hidl_request = new android.os.HwParcel();
            _hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");

            android.os.HwParcel _hidl_reply = new android.os.HwParcel();
            try {
                // Also sent one-way, so the call returns without waiting for the service to handle
                // it.
                mRemote.transact(257120595 /* notifySyspropsChanged */, _hidl_request, _hidl_reply, 1 /* oneway */);
                _hidl_request.releaseTemporaryStorage();
            } finally {
                _hidl_reply.release();
            }
        }

        @Override
        public boolean unlinkToDeath(android.os.IHwBinder.DeathRecipient recipient)
                throws android.os.RemoteException {
            return mRemote.unlinkToDeath(recipient);
        }
    }
}
