/*
 * Stand-in for libhwbinder's parcel, part of the HIDL transport a device provides: keeps what is
 * written, in order, and reads it back in the same order.
 */
package stubs;

import android.os.HwParcel;
import android.os.RemoteException;

import java.util.LinkedList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HwParcel.class, isInAndroidSdk = false)
public class ShadowHwParcel {
    /**
     * The real HwParcel keeps its data in a native parcel; this stub keeps Java objects in one
     * queue, so reading the wrong type fails with ClassCastException.
     */
    private final LinkedList<Object> mValues = new LinkedList<>();

    @Implementation
    protected void writeInterfaceToken(String token) {
        mValues.add(token);
    }

    @Implementation
    protected void writeBool(boolean value) {
        mValues.add(value);
    }

    @Implementation
    protected void writeString(String value) {
        mValues.add(value);
    }

    @Implementation
    protected void writeStringVector(String[] values) {
        mValues.add(values);
    }

    @Implementation
    protected void writeStatus(int status) {
        mValues.add(status);
    }

    @Implementation
    protected void enforceInterface(String token) {
        if (!token.equals(mValues.poll())) {
            throw new SecurityException("HwBinder invocation to an incorrect interface");
        }
    }

    @Implementation
    protected boolean readBool() {
        return (Boolean) mValues.poll();
    }

    @Implementation
    protected String readString() {
        return (String) mValues.poll();
    }

    @Implementation
    protected String[] readStringVectorAsArray() {
        return (String[]) mValues.poll();
    }

    @Implementation
    protected void verifySuccess() throws RemoteException {
        final int status = (Integer) mValues.poll();
        if (status != HwParcel.STATUS_SUCCESS) {
            throw new RemoteException("HIDL call failed with status " + status);
        }
    }
}
