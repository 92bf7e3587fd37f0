/*
 * Gathers UVC and external-camera diagnostics from four places (video4linux sysfs nodes, the text
 * output of `dumpsys media.camera`, Camera2 characteristics and two system properties) and renders
 * them as a multi-line localized report. collect runs the probes in a fixed order, because the
 * stream-size probe reads the external camera IDs found just before it. classify then reduces the
 * raw results to a single Overall verdict, and collect freezes everything in a Status.
 * formatSummary turns that Status into one headline plus one line per source. The probes catch the
 * failures they expect and report an empty list, null sizes or an unknown HAL count instead, and
 * all members are static with no shared state between calls.
 */
package org.raltero.lineageparts.live;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.SystemProperties;
import android.util.Size;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.raltero.lineageparts.R;

/** Collects UVC / external camera diagnostics. */
public abstract class UvcStatusHelper {
    /**
     * Group 1 captures N from a line naming an external HAL instance (digits-hyphen-digits) that
     * also says "static info: N devices". The [^\n]* part keeps each match inside one line, since
     * the dumpsys output is joined with '\n'.
     */
    private static final Pattern EXTERNAL_HAL_DEVICES = Pattern.compile(
            "HAL external/\\d+-\\d+[^\\n]*static info: (\\d+) devices");

    /**
     * Verdict from classify, tested in priority order: NO_HARDWARE first, then HAL_NO_DEVICE, then
     * POLICY_DISABLED, then READY. UNKNOWN is returned when none of them applies.
     */
    public enum Overall {
        READY,
        NO_HARDWARE,
        HAL_NO_DEVICE,
        POLICY_DISABLED,
        UNKNOWN
    }

    /**
     * Result of one collect call. externalHalDeviceCount stays -1 whenever externalHalInfoKnown is
     * false, and each size field holds a "W×H" label or null.
     */
    public static final class Status {
        public final Overall overall;
        public final List<String> kernelUvcNodes;
        public final int externalHalDeviceCount;
        public final boolean externalHalInfoKnown;
        public final List<String> externalCameraIds;
        public final boolean policyEnabled;
        public final String replaceRole;
        /** Largest YUV_420_888 output size of the first external camera. */
        public final String maxPreviewSize;
        /** Largest output size for MediaRecorder. */
        public final String maxVideoSize;
        /** Largest JPEG still-capture size. */
        public final String maxJpegSize;

        Status(Overall overall, List<String> kernelUvcNodes, int externalHalDeviceCount,
                boolean externalHalInfoKnown, List<String> externalCameraIds,
                boolean policyEnabled, String replaceRole, String maxPreviewSize,
                String maxVideoSize, String maxJpegSize) {
            this.overall = overall;
            this.kernelUvcNodes = kernelUvcNodes;
            this.externalHalDeviceCount = externalHalDeviceCount;
            this.externalHalInfoKnown = externalHalInfoKnown;
            this.externalCameraIds = externalCameraIds;
            this.policyEnabled = policyEnabled;
            this.replaceRole = replaceRole;
            this.maxPreviewSize = maxPreviewSize;
            this.maxVideoSize = maxVideoSize;
            this.maxJpegSize = maxJpegSize;
        }
    }

    /**
     * Carries the three size labels out of probeStreamSizes. All three are null when there is no
     * external camera, no CameraManager, no configuration map, or the lookup fails.
     */
    static final class StreamSizes {
        final String maxPreview;
        final String maxVideo;
        final String maxJpeg;

        StreamSizes(String maxPreview, String maxVideo, String maxJpeg) {
            this.maxPreview = maxPreview;
            this.maxVideo = maxVideo;
            this.maxJpeg = maxJpeg;
        }
    }

    public static Status collect(Context context) {
        List<String> kernelNodes = scanKernelUvc();
        // The one-element array is an out-parameter, so the parser can return both a found flag
        // and the count; -1 remains when nothing is parsed.
        int[] halCount = new int[] { -1 };
        boolean halKnown = parseExternalHalDeviceCount(halCount);
        List<String> externalIds = probeExternalCameraIds(context);
        // This must run after probeExternalCameraIds, because it only inspects the IDs that probe
        // returns.
        StreamSizes sizes = probeStreamSizes(context, externalIds);
        // When the properties are unset, the policy counts as enabled and the replace role as
        // "back".
        boolean policy = SystemProperties.getBoolean(
                "persist.vendor.camera.uvc.enabled", true);
        String role = SystemProperties.get(
                "persist.vendor.camera.uvc.replace_role", "back");

        Overall overall = classify(kernelNodes, halCount[0], halKnown, externalIds,
                policy, role);
        return new Status(overall, kernelNodes, halCount[0], halKnown, externalIds,
                policy, role, sizes.maxPreview, sizes.maxVideo, sizes.maxJpeg);
    }

    public static String formatSummary(Context context, Status status) {
        // The headline comes first, followed by five newline-separated lines in fixed order:
        // kernel, HAL, camera service, policy/role, stream sizes.
        StringBuilder sb = new StringBuilder(headlineFor(context, status.overall));

        if (status.kernelUvcNodes.isEmpty()) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_kernel_none));
        } else {
            sb.append('\n').append(context.getString(
                    R.string.wujie_live_status_kernel_ok, joinList(status.kernelUvcNodes)));
        }
        if (!status.externalHalInfoKnown) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_hal_unknown));
        } else if (status.externalHalDeviceCount <= 0) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_hal_zero));
        } else {
            sb.append('\n').append(context.getString(
                    R.string.wujie_live_status_hal_ok, status.externalHalDeviceCount));
        }
        if (status.externalCameraIds.isEmpty()) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_service_none));
        } else {
            sb.append('\n').append(context.getString(
                    R.string.wujie_live_status_service_ok, joinList(status.externalCameraIds)));
        }
        if (!status.policyEnabled) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_policy_off));
        } else if ("off".equals(status.replaceRole)) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_role_off));
        } else if ("front".equals(status.replaceRole)) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_role_front));
        } else {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_role_back));
        }
        // The "unknown" line appears only when all three sizes are null. Otherwise each missing
        // size prints as an em dash, and a hint line follows.
        if (status.maxPreviewSize == null && status.maxVideoSize == null && status.maxJpegSize == null) {
            sb.append('\n').append(context.getString(R.string.wujie_live_status_stream_unknown));
        } else {
            sb.append('\n').append(context.getString(
                    R.string.wujie_live_status_stream_preview, nullToDash(status.maxPreviewSize)));
            sb.append('\n').append(context.getString(
                    R.string.wujie_live_status_stream_video, nullToDash(status.maxVideoSize)));
            sb.append('\n').append(context.getString(
                    R.string.wujie_live_status_stream_jpeg, nullToDash(status.maxJpegSize)));
            sb.append('\n').append(context.getString(R.string.wujie_live_status_stream_hint));
        }
        return sb.toString();
    }

    private static String nullToDash(String value) {
        return value == null ? "\u2014" : value;
    }

    /**
     * UNKNOWN and any unlisted value share the same headline string.
     */
    private static String headlineFor(Context context, Overall overall) {
        switch (overall) {
            case READY:
                return context.getString(R.string.wujie_live_status_overall_ready);
            case NO_HARDWARE:
                return context.getString(R.string.wujie_live_status_overall_no_hw);
            case HAL_NO_DEVICE:
                return context.getString(R.string.wujie_live_status_overall_hal);
            case POLICY_DISABLED:
                return context.getString(R.string.wujie_live_status_overall_policy);
            case UNKNOWN:
            default:
                return context.getString(R.string.wujie_live_status_overall_unknown);
        }
    }

    /**
     * Example: one kernel node, HAL count unknown, policy on, role "back" and no external IDs
     * gives UNKNOWN. The same inputs with external ID "100" give READY.
     */
    private static Overall classify(List<String> kernelNodes, int halCount, boolean halKnown,
            List<String> externalIds, boolean policy, String replaceRole) {
        if (kernelNodes.isEmpty()) {
            return Overall.NO_HARDWARE;
        }
        // An unknown HAL count does not block the later checks; only a count that was actually
        // parsed as zero does.
        if (halKnown && halCount <= 0) {
            return Overall.HAL_NO_DEVICE;
        }
        if (!policy || "off".equals(replaceRole)) {
            return Overall.POLICY_DISABLED;
        }
        // Either source is enough for READY: a parsed positive HAL count, or at least one external
        // camera seen by the camera service.
        boolean halReady = halKnown && halCount > 0;
        boolean serviceReady = !externalIds.isEmpty();
        if (halReady || serviceReady) {
            return Overall.READY;
        }
        return Overall.UNKNOWN;
    }

    /**
     * Lists /sys/class/video4linux and keeps the entries named video* whose "name" file mentions
     * UVC in any letter case. Each kept entry is recorded as the node name, a space, and the
     * trimmed device name, for example "video2 <name>".
     */
    private static List<String> scanKernelUvc() {
        List<String> nodes = new ArrayList<>();
        File v4l = new File("/sys/class/video4linux");
        File[] children = v4l.listFiles();
        // listFiles returns null when the directory is missing or unreadable, which is treated the
        // same as finding no nodes.
        if (children == null) {
            return nodes;
        }
        for (File dev : children) {
            if (!dev.getName().startsWith("video")) {
                continue;
            }
            File nameFile = new File(dev, "name");
            String name = readFirstLine(nameFile);
            if (name == null) {
                continue;
            }
            String upper = name.toUpperCase();
            if (upper.contains("UVC")) {
                nodes.add(dev.getName() + " " + name.trim());
            }
        }
        return nodes;
    }

    /**
     * Returns null on any read error and also for an empty file, since readLine returns null at
     * end of stream.
     */
    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs dumpsys, buffers its whole stdout and waits for it to exit. It then takes the largest N
     * across all matching lines, so lines reporting 0 and 1 devices yield 1. It returns true only
     * when at least one line matched, and outCount is untouched otherwise.
     */
    private static boolean parseExternalHalDeviceCount(int[] outCount) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "dumpsys", "media.camera" });
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                StringBuilder output = new StringBuilder();
                String line;
                // Draining stdout fully before waitFor keeps the child from blocking on a full
                // pipe buffer.
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
                process.waitFor();
                Matcher matcher = EXTERNAL_HAL_DEVICES.matcher(output);
                int found = 0;
                boolean matched = false;
                while (matcher.find()) {
                    matched = true;
                    // A digit run too large for int makes parseInt throw, which the outer catch
                    // turns into an unknown count.
                    found = Math.max(found, Integer.parseInt(matcher.group(1)));
                }
                if (matched) {
                    outCount[0] = found;
                    return true;
                }
            }
        } catch (Exception e) {
            // leave unknown
        } finally {
            // The child is destroyed on every path, including after an exception.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Collects, in getCameraIdList order, the IDs whose LENS_FACING is EXTERNAL. If camera access
     * fails partway through, the IDs found before the failure are still returned.
     */
    private static List<String> probeExternalCameraIds(Context context) {
        List<String> externalIds = new ArrayList<>();
        CameraManager manager = context.getSystemService(CameraManager.class);
        if (manager == null) {
            return externalIds;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics =
                        manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(
                        CameraCharacteristics.LENS_FACING);
                // The null check comes before unboxing, because a camera may not report its
                // facing.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
                    externalIds.add(id);
                }
            }
        } catch (CameraAccessException | AssertionError ignored) {
        }
        return externalIds;
    }

    /**
     * Only the first external ID is examined, so with several external cameras the sizes describe
     * just that one.
     */
    private static StreamSizes probeStreamSizes(Context context, List<String> externalIds) {
        if (externalIds.isEmpty()) {
            return new StreamSizes(null, null, null);
        }
        CameraManager manager = context.getSystemService(CameraManager.class);
        if (manager == null) {
            return new StreamSizes(null, null, null);
        }
        try {
            CameraCharacteristics characteristics =
                    manager.getCameraCharacteristics(externalIds.get(0));
            StreamConfigurationMap map = characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                return new StreamSizes(null, null, null);
            }
            // Three separate lookups: YUV_420_888 buffers, MediaRecorder surfaces and JPEG stills,
            // each reduced to its largest size.
            return new StreamSizes(
                    maxSizeLabel(map.getOutputSizes(ImageFormat.YUV_420_888)),
                    maxSizeLabel(map.getOutputSizes(MediaRecorder.class)),
                    maxSizeLabel(map.getOutputSizes(ImageFormat.JPEG)));
        } catch (CameraAccessException | AssertionError | IllegalArgumentException ignored) {
            return new StreamSizes(null, null, null);
        }
    }

    /**
     * Picks the size with the largest pixel area, and on a tie keeps the earlier one. For example,
     * 1280×720 and 1920×1080 give "1920×1080", because 2,073,600 is larger than 921,600.
     */
    private static String maxSizeLabel(Size[] sizes) {
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        Size best = sizes[0];
        long bestArea = area(best);
        for (Size s : sizes) {
            long area = area(s);
            if (area > bestArea) {
                best = s;
                bestArea = area;
            }
        }
        return best.getWidth() + "\u00D7" + best.getHeight();
    }

    private static long area(Size s) {
        // Widening to long before multiplying keeps very large dimensions from overflowing int.
        return (long) s.getWidth() * s.getHeight();
    }

    /**
     * Joins the items with ", ", so ["video0 A", "video2 B"] becomes "video0 A, video2 B".
     */
    private static String joinList(List<String> items) {
        if (items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }
}
