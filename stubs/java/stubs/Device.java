/*
 * Stand-in for the device parts that the UVC screen asks: the camera service (Robolectric's own),
 * the dumps that stubs/bin/dumpsys prints and the log that stubs/bin/stop and start write. Its
 * state lives in $STUB_STATE, under target/. It also starts the app as the device's launcher does.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.raltero.lineageparts.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

public final class Device {
    /** HAL formats of the streams: YUV_420_888, what MediaRecorder gets, JPEG. */
    public static final int YUV = 0x23, VIDEO = 0x22, JPEG = 0x21;

    private static final File STATE = new File(System.getenv("STUB_STATE"));
    private static final File INIT_LOG = new File(STATE, "init.log");
    private static final File DUMPS = new File(STATE, "dumpsys");

    private Device() {
    }

    /** Clears the dumps and the init log. */
    public static void reset() throws IOException {
        DUMPS.mkdirs();
        for (File dump : DUMPS.listFiles()) {
            Files.delete(dump.toPath());
        }
        Files.deleteIfExists(INIT_LOG.toPath());
    }

    /** Gives the service the dump that dumpsys prints for it. */
    public static void dump(String service, String text) throws IOException {
        Files.writeString(new File(DUMPS, service).toPath(), text);
    }

    /** The services that stop and start were run on, in order. */
    public static List<String> initLog() throws IOException {
        return INIT_LOG.exists() ? Files.readAllLines(INIT_LOG.toPath()) : List.of();
    }

    /** Adds a camera facing that way, with output sizes given as HAL format, width, height. */
    public static void addCamera(String id, int facing, int... formatWidthHeight) {
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (int i = 0; i < formatWidthHeight.length; i += 3) {
            streams.addOutputSize(formatWidthHeight[i],
                    new Size(formatWidthHeight[i + 1], formatWidthHeight[i + 2]));
        }
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = shadowOf(characteristics);
        camera.set(CameraCharacteristics.LENS_FACING, facing);
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(CameraManager.class)).addCamera(id, characteristics);
    }

    /** Starts the package's launch activity (created, started, resumed) and returns its screen. */
    @SuppressWarnings("unchecked")
    public static PreferenceFragmentCompat launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(start, intent)
                .setup().get();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /** Lets the status check that is under way finish, and returns the status it shows. */
    public static String awaitStatus(PreferenceFragmentCompat screen) throws InterruptedException {
        Preference status = screen.findPreference("wujie_live_status");
        String checking = screen.getString(R.string.wujie_live_status_checking);
        for (int i = 0; i < 1000 && checking.contentEquals(status.getSummary()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return status.getSummary().toString();
    }
}
