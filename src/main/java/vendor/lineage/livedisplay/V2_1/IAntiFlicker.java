package vendor.lineage.livedisplay.V2_1;

public interface IAntiFlicker extends android.hidl.base.V1_0.IBase {
    static IAntiFlicker asInterface(android.os.IHwBinder binder) {
        if (binder == null) {
            return null;
        }
        // An implementation in the same process is returned directly, with no remote call.
        android.os.IHwInterface iface = binder.queryLocalInterface("vendor.lineage.livedisplay@2.1::IAntiFlicker");
        if ((iface != null) && (iface instanceof IAntiFlicker)) {
            return (IAntiFlicker) iface;
        }
        // A remote binder is accepted only if its interface chain lists this descriptor. A
        // RemoteException or no match returns null.
        IAntiFlicker proxy = new IAntiFlicker$Proxy(binder);
        try {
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

    boolean setEnabled(boolean enabled)
            throws android.os.RemoteException;

    // Methods from ::android::hidl::base::V1_0::IBase follow.
    java.util.ArrayList<String> interfaceChain()
            throws android.os.RemoteException;

    static IAntiFlicker getService(String serviceName, boolean retry)
            throws android.os.RemoteException {
        return IAntiFlicker.asInterface(android.os.HwBinder.getService(
                "vendor.lineage.livedisplay@2.1::IAntiFlicker", serviceName, retry));
    }

    static IAntiFlicker getService(boolean retry)
            throws android.os.RemoteException {
        // Uses the "default" instance name.
        return getService("default", retry);
    }
}
