/*
 * Stand-in for the device's launcher: boots the app under Robolectric on a device with one external
 * UVC camera and a media.camera dump, starts its launch activity and prints what the screen shows.
 * Run with: mvn -B -q test -Dtest=Launcher
 */
package stubs;

import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK;
import static android.hardware.camera2.CameraCharacteristics.LENS_FACING_EXTERNAL;
import static stubs.Device.JPEG;
import static stubs.Device.VIDEO;
import static stubs.Device.YUV;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Device.reset();
        Device.addCamera("0", LENS_FACING_BACK, YUV, 4000, 3000);
        Device.addCamera("100", LENS_FACING_EXTERNAL,
                YUV, 640, 480, YUV, 1920, 1080, YUV, 1280, 720,
                VIDEO, 1280, 720, VIDEO, 1920, 1080,
                JPEG, 1920, 1080, JPEG, 2592, 1944);
        Device.dump("media.camera", "== Camera HAL device external/1-0 ==\n"
                + "  HAL external/1-0 (ver 2.4): static info: 1 devices\n");

        PreferenceFragmentCompat screen = Device.launch();
        Device.awaitStatus(screen);
        System.out.println("== " + screen.requireActivity().getTitle() + " ==");
        PreferenceScreen rows = screen.getPreferenceScreen();
        // Unlike a device's launcher, which only starts the activity, this also walks the screen's
        // top-level rows and prints each title, on/off state, greyed mark and indented summary.
        for (int i = 0; i < rows.getPreferenceCount(); i++) {
            Preference row = rows.getPreference(i);
            String state = row instanceof TwoStatePreference
                    ? (((TwoStatePreference) row).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(row.getTitle() + state + (row.isEnabled() ? "" : " (greyed)"));
            if (row.getSummary() != null) {
                System.out.println("    " + row.getSummary().toString().replace("\n", "\n    "));
            }
        }
    }
}
