/*
 * Tests the IAntiFlicker HIDL client against stubs. AntiFlickerHal registers as the service,
 * ShadowHwBinder delivers each transaction to it, and ShadowHwParcel carries the values, so
 * getService yields a Proxy whose calls reach the stub's state. asInterface is checked with
 * binders built as dynamic proxies.
 */
package vendor.lineage.livedisplay.V2_1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hidl.base.V1_0.IBase;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AntiFlickerHal;

@RunWith(RobolectricTestRunner.class)
public class IAntiFlickerTest {

    @Test
    public void setEnabledThenIsEnabledGoesThroughTheHal() throws Exception {
        new AntiFlickerHal().registerService("default");
        // With no instance name, getService is expected to find the service registered as
        // "default".
        IAntiFlicker antiFlicker = IAntiFlicker.getService(true);

        // The stub's queryLocalInterface gives null, so the client wraps the binder in a Proxy.
        assertTrue(antiFlicker instanceof IAntiFlicker.Proxy);
        assertTrue(antiFlicker.setEnabled(true));
        assertTrue(antiFlicker.isEnabled());
        // setEnabled answers true each time, and isEnabled then reads back the stored value.
        assertTrue(antiFlicker.setEnabled(false));
        assertFalse(antiFlicker.isEnabled());
    }

    @Test
    public void asInterfaceTakesALocalImplementationAndOnlyARemoteThatNamesIt() {
        IAntiFlicker local = (IAntiFlicker) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IAntiFlicker.class}, (proxy, method, args) -> null);

        // A binder that answers queryLocalInterface with an implementation gets that same object
        // back.
        assertSame(local, IAntiFlicker.asInterface(binder(local)));
        // A remote binder whose interface chain names only IBase is refused with null.
        assertNull(IAntiFlicker.asInterface(binder(null, IBase.kInterfaceName)));
    }

    @Test
    public void toStringNamesTheDescriptorAndEqualsComparesBinders() throws Exception {
        new AntiFlickerHal().registerService("default");
        new AntiFlickerHal().registerService("other");
        IAntiFlicker antiFlicker = IAntiFlicker.getService(true);

        assertEquals("vendor.lineage.livedisplay@2.1::IAntiFlicker@Proxy", antiFlicker.toString());
        // Proxies compare by binder: getService(false) reaches the same registered HwBinder, while
        // "other" is a separate one.
        assertEquals(antiFlicker, IAntiFlicker.getService(false));
        assertNotEquals(antiFlicker, IAntiFlicker.getService("other", true));
    }

    /** A binder that is local when given an implementation, else remote with that chain. */
    private static IHwBinder binder(IHwInterface local, String... chain) {
        return (IHwBinder) Proxy.newProxyInstance(IHwBinder.class.getClassLoader(),
                new Class<?>[] {IHwBinder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("queryLocalInterface")) {
                        return local;
                    }
                    // Every call other than queryLocalInterface is answered as an interfaceChain
                    // call; args[2] is transact's reply parcel.
                    HwParcel reply = (HwParcel) args[2];
                    reply.writeStatus(HwParcel.STATUS_SUCCESS);
                    reply.writeStringVector(new ArrayList<>(List.of(chain)));
                    return null;
                });
    }
}
