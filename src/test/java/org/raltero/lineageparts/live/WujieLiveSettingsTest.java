/*
 * Robolectric tests of the UVC camera screen, set up through stubs.Device. Each test clears the
 * stub dump files and init log and may add cameras, dumps and system properties. It then starts
 * the app by its launch intent and reads the screen's rows. Changes are checked both in the
 * persist.vendor.camera.uvc properties and in their vendor.camera.uvc copies, and switch toggles
 * in the cameraserver stop/start log. The status row reads "Checking…" until its check ends, so
 * tests wait through Device.awaitStatus, while the last test formats UvcStatusHelper.Status values
 * directly.
 */
package org.raltero.lineageparts.live;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_EXTERNAL;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.Device.JPEG;
import static stubs.Device.VIDEO;
import static stubs.Device.YUV;

import android.os.Looper;
import android.os.SystemProperties;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class WujieLiveSettingsTest {

    @Before
    public void setUp() throws Exception {
        // The dumps and init log are files under STUB_STATE that outlive a test, so without this a
        // dump or cameraserver restart from one test would show up in the next.
        Device.reset();
    }

    @Test
    public void launcherOpensTheScreenWithUnsetPropertiesAsDefaults() throws Exception {
        // Launch goes through the package's launch intent, so this also checks that the launcher
        // entry opens WujieLiveSettings.
        PreferenceFragmentCompat screen = Device.launch();

        assertTrue(screen instanceof WujieLiveSettings);
        assertEquals("UVC camera", screen.requireActivity().getTitle().toString());
        // With no property set, the switch is on, the lens is back and the rotation is 0°.
        assertTrue(((SwitchPreferenceCompat) screen.findPreference("wujie_live_enabled")).isChecked());
        assertEquals("Back camera", screen.findPreference("wujie_live_lens").getSummary());
        assertEquals("0°", screen.findPreference("wujie_live_rotation").getSummary());
    }

    @Test
    public void screenShowsThePropertiesAndTheVersion() throws Exception {
        SystemProperties.set("persist.vendor.camera.uvc.enabled", "0");
        SystemProperties.set("persist.vendor.camera.uvc.replace_role", "off");
        SystemProperties.set("persist.vendor.camera.uvc.rotation", "270");

        PreferenceFragmentCompat screen = Device.launch();

        assertFalse(((SwitchPreferenceCompat) screen.findPreference("wujie_live_enabled")).isChecked());
        ListPreference lens = screen.findPreference("wujie_live_lens");
        // A replace_role of "off" leaves the lens list on "back" rather than an off value, and the
        // list is greyed; the rotation row is greyed as well.
        assertEquals("back", lens.getValue());
        assertEquals("Back camera", lens.getSummary());
        assertFalse(lens.isEnabled());
        assertEquals("270°", screen.findPreference("wujie_live_rotation").getSummary());
        assertFalse(screen.findPreference("wujie_live_rotation").isEnabled());
        assertEquals("Build 1.0", screen.findPreference("wujie_live_version").getSummary());
    }

    @Test
    public void switchOffThenOnPersistsMirrorsRestartsAndChecksLater() throws Exception {
        SystemProperties.set("persist.vendor.camera.uvc.rotation", "90");
        PreferenceFragmentCompat screen = Device.launch();
        assertTrue(Device.awaitStatus(screen).contains("Role: replaces the back camera"));
        SwitchPreferenceCompat enabled = screen.findPreference("wujie_live_enabled");

        // Turning the switch off writes "off" to both role properties and also copies the
        // unchanged rotation 90 into its runtime property.
        enabled.performClick();
        assertEquals("0", SystemProperties.get("persist.vendor.camera.uvc.enabled"));
        assertEquals("off", SystemProperties.get("persist.vendor.camera.uvc.replace_role"));
        assertEquals("off", SystemProperties.get("vendor.camera.uvc.replace_role"));
        assertEquals("90", SystemProperties.get("vendor.camera.uvc.rotation"));
        assertFalse(screen.findPreference("wujie_live_lens").isEnabled());
        // The status is checked again 1500 ms after the toggle: at 1499 ms it still shows the old
        // role, and one more millisecond brings the policy-off line.
        ShadowLooper.idleMainLooper(1499, MILLISECONDS);
        assertTrue(Device.awaitStatus(screen).contains("Role: replaces the back camera"));
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertTrue(Device.awaitStatus(screen).contains("Policy: replacement off"));

        // Turning it back on sets the role to back in both properties and enables the lens list
        // again.
        enabled.performClick();
        assertEquals("1", SystemProperties.get("persist.vendor.camera.uvc.enabled"));
        assertEquals("back", SystemProperties.get("persist.vendor.camera.uvc.replace_role"));
        assertEquals("back", SystemProperties.get("vendor.camera.uvc.replace_role"));
        assertTrue(screen.findPreference("wujie_live_lens").isEnabled());
        // Each toggle stops and then starts cameraserver once, so two toggles leave two pairs in
        // order.
        assertEquals(List.of("stop cameraserver", "start cameraserver",
                "stop cameraserver", "start cameraserver"), Device.initLog());
    }

    @Test
    public void choosingTheLensPersistsAndMirrorsIt() throws Exception {
        PreferenceFragmentCompat screen = Device.launch();

        // Index 1 of the lens list is expected to be front.
        choose(screen.findPreference("wujie_live_lens"), 1);

        assertEquals("front", SystemProperties.get("persist.vendor.camera.uvc.replace_role"));
        assertEquals("front", SystemProperties.get("vendor.camera.uvc.replace_role"));
        assertEquals("Front camera", screen.findPreference("wujie_live_lens").getSummary());
    }

    @Test
    public void choosingTheRotationPersistsAndMirrorsIt() throws Exception {
        PreferenceFragmentCompat screen = Device.launch();

        // Index 2 of the rotation list is expected to be 180.
        choose(screen.findPreference("wujie_live_rotation"), 2);

        assertEquals("180", SystemProperties.get("persist.vendor.camera.uvc.rotation"));
        assertEquals("180", SystemProperties.get("vendor.camera.uvc.rotation"));
        assertEquals("180°", screen.findPreference("wujie_live_rotation").getSummary());
    }

    @Test
    public void refreshShowsTheStatusOfTheExternalCamera() throws Exception {
        Device.addCamera("0", LENS_FACING_BACK, YUV, 4000, 3000);
        // The preview size is expected as 1920×1080, not the wider 2560×720, so width alone does
        // not pick the largest size; JPEG likewise keeps 2592×1944 over 1920×1080.
        Device.addCamera("100", LENS_FACING_EXTERNAL, YUV, 1920, 1080, YUV, 2560, 720,
                YUV, 640, 480, VIDEO, 1280, 720, JPEG, 2592, 1944, JPEG, 1920, 1080);
        PreferenceFragmentCompat screen = Device.launch();
        Device.awaitStatus(screen);
        // The dump is written only after the first check, so the refresh must read it anew. Its
        // lines give 0, 2 and 1 devices, and the expected count is 2, neither the sum 3 nor the
        // last value 1.
        Device.dump("media.camera", "HAL external/0-0 (ver 2.4): static info: 0 devices\n"
                + "HAL external/1-0 (ver 2.4): static info: 2 devices\n"
                + "HAL external/2-0 (ver 2.4): static info: 1 devices\n");

        screen.findPreference("wujie_live_refresh").performClick();
        // Refresh shows Checking… at once, before the new check ends.
        assertEquals("Checking…", screen.findPreference("wujie_live_status").getSummary());

        String status = Device.awaitStatus(screen);
        // The status text doubles as the failure message, so a mismatch prints all of it.
        assertTrue(status, status.contains("\nHAL: 2 external device(s)\n"
                + "Camera service: external camera 100\n"
                + "Role: replaces the back camera\n"
                + "Preview (YUV): 1920×1080\nVideo: 1280×720\nPhoto (JPEG): 2592×1944\n"));
    }

    @Test
    public void statusWithoutDumpOrExternalCameraSaysSo() throws Exception {
        Device.addCamera("0", LENS_FACING_BACK, YUV, 4000, 3000);

        String status = Device.awaitStatus(Device.launch());

        // With only a back camera and no dump, the HAL count is unknown and no external camera is
        // found, and the streams part shrinks to a single line.
        assertTrue(status, status.contains("\nHAL: external device count unknown\n"
                + "Camera service: no external camera\n"));
        assertTrue(status, status.endsWith("\nStreams: sizes unknown"));
    }

    @Test
    public void summaryNamesHeadlinePolicyRoleAndMissingSizes() {
        // A null video size prints as —, while the other two sizes print and the "Largest size per
        // stream" note still closes the text.
        UvcStatusHelper.Status front = new UvcStatusHelper.Status(UvcStatusHelper.Overall.READY,
                List.of("video0 UVC Camera"), 1, true, List.of("100"), true, "front",
                "1920×1080", null, "2592×1944");
        assertEquals("Ready: the UVC camera is in use\n"
                + "Kernel: video0 UVC Camera\n"
                + "HAL: 1 external device(s)\n"
                + "Camera service: external camera 100\n"
                + "Role: replaces the front camera\n"
                + "Preview (YUV): 1920×1080\nVideo: —\nPhoto (JPEG): 2592×1944\n"
                + "Largest size per stream",
                UvcStatusHelper.formatSummary(RuntimeEnvironment.getApplication(), front));

        // With no sizes at all, the three stream lines and the note give way to "Streams: sizes
        // unknown", and with the policy off a Policy line takes the Role line's place.
        UvcStatusHelper.Status policyOff = new UvcStatusHelper.Status(
                UvcStatusHelper.Overall.POLICY_DISABLED, List.of(), 0, true, List.of(), false,
                "front", null, null, null);
        assertEquals("Connected, but replacement is off\n"
                + "Kernel: no UVC video node\n"
                + "HAL: no external device\n"
                + "Camera service: no external camera\n"
                + "Policy: replacement off\n"
                + "Streams: sizes unknown",
                UvcStatusHelper.formatSummary(RuntimeEnvironment.getApplication(), policyOff));
    }

    /** Opens the list's dialog as a tap on its row does, and taps the entry at that index. */
    private static void choose(ListPreference list, int index) {
        list.performClick();
        // The list's dialog is shown through a fragment transaction, so the main looper must run
        // before getLatestDialog can find it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, index, index);
        // Idling again runs what the pick posts to the main looper before the caller reads
        // properties and summaries.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
