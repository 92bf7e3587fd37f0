/*
 * Shows a settings screen that reads three persisted vendor camera properties (UVC enabled flag,
 * replaced lens role and rotation) into a switch and two lists. It writes each user change back to
 * those properties, copies the role and rotation to their runtime counterparts, and restarts
 * cameraserver so the change takes effect. A separate status entry is filled off the main thread
 * through UvcStatusHelper on resume, on a refresh click and 1.5 seconds after every change.
 * onCreate must look up the preference fields before refreshFromProperties runs, because that
 * method only updates fields that were found.
 */
package org.raltero.lineageparts.live;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.raltero.lineageparts.R;
import org.raltero.lineageparts.SettingsPreferenceFragment;
import org.raltero.lineageparts.search.BaseSearchIndexProvider;
import org.raltero.lineageparts.search.Searchable;

/**
 * Settings for replacing a camera lens with a UVC camera, backed by system properties.
 */
public class WujieLiveSettings extends SettingsPreferenceFragment
        implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, Searchable {

    public static final Searchable.SearchIndexProvider SEARCH_INDEX_DATA_PROVIDER =
            new BaseSearchIndexProvider();

    /**
     * Bound to the main looper so the background status result and the delayed refresh both touch
     * preferences on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SwitchPreferenceCompat mEnabled;
    private ListPreference mLens;
    private ListPreference mRotation;
    private Preference mStatus;
    /**
     * Holds one single-thread executor per status check; it is replaced on each refresh and shut
     * down in onDestroy.
     */
    private ExecutorService mStatusExecutor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.wujie_live_settings);
        getActivity().setTitle(R.string.wujie_live_settings_title);

        // findPreference returns null when the XML has no such key, so every later use of these
        // fields checks for null first.
        mEnabled = findPreference("wujie_live_enabled");
        mLens = findPreference("wujie_live_lens");
        mRotation = findPreference("wujie_live_rotation");
        mStatus = findPreference("wujie_live_status");
        final Preference refresh = findPreference("wujie_live_refresh");
        if (refresh != null) {
            refresh.setOnPreferenceClickListener(this);
        }

        if (mEnabled != null) mEnabled.setOnPreferenceChangeListener(this);
        if (mLens != null) mLens.setOnPreferenceChangeListener(this);
        if (mRotation != null) mRotation.setOnPreferenceChangeListener(this);

        bindVersionPreference();
        refreshFromProperties();
    }

    private void bindVersionPreference() {
        final Preference version = findPreference("wujie_live_version");
        // getContext() is null once the fragment is detached; the version row is then left
        // untouched.
        if (version == null || getContext() == null) {
            return;
        }
        try {
            final PackageInfo info = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            version.setSummary(getString(R.string.wujie_live_build_label, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // Package lookup failed, so the build label shows "?" in place of the version name.
            version.setSummary(getString(R.string.wujie_live_build_label, "?"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUvcStatusAsync();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts a check still running; results already posted are filtered by the
        // isAdded check in refreshUvcStatusAsync.
        if (mStatusExecutor != null) {
            mStatusExecutor.shutdownNow();
            mStatusExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("wujie_live_refresh".equals(preference.getKey())) {
            refreshUvcStatusAsync();
            return true;
        }
        return false;
    }

    private void refreshUvcStatusAsync() {
        // Shows a "checking" summary at once, then runs collect and formatSummary on a fresh
        // executor and posts the text back through mMainHandler.
        if (mStatus == null || getContext() == null) {
            return;
        }
        mStatus.setSummary(R.string.wujie_live_status_checking);
        if (mStatusExecutor != null) {
            mStatusExecutor.shutdownNow();
        }
        mStatusExecutor = Executors.newSingleThreadExecutor();
        // The application context is captured so the background task keeps no reference to the
        // fragment's activity.
        final Context appContext = getContext().getApplicationContext();
        mStatusExecutor.execute(() -> {
            final String summary = UvcStatusHelper.formatSummary(appContext,
                    UvcStatusHelper.collect(appContext));
            mMainHandler.post(() -> {
                // By the time the result arrives the fragment may have been removed, so the
                // summary is set only while it is still added.
                if (isAdded() && mStatus != null) {
                    mStatus.setSummary(summary);
                }
            });
        });
    }

    private void refreshFromProperties() {
        // An unset property counts as enabled.
        final boolean enabled = SystemProperties.getBoolean(
                "persist.vendor.camera.uvc.enabled", true);
        if (mEnabled != null) {
            mEnabled.setChecked(enabled);
        }

        String role = SystemProperties.get("persist.vendor.camera.uvc.replace_role", "back");
        // "off" is what onPreferenceChange writes when the switch is turned off; the list is shown
        // as "back" instead, while the property itself keeps "off".
        if ("off".equals(role)) {
            role = "back";
        }
        if (mLens != null) {
            mLens.setValue(role);
            // getEntry gives the label matching the current value, or null when that value is not
            // among the list's values.
            mLens.setSummary(mLens.getEntry());
            // Lens and rotation are greyed out while UVC is disabled.
            mLens.setEnabled(enabled);
        }

        final String rotation = SystemProperties.get("persist.vendor.camera.uvc.rotation", "0");
        if (mRotation != null) {
            mRotation.setValue(rotation);
            mRotation.setSummary(mRotation.getEntry());
            mRotation.setEnabled(enabled);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        if ("wujie_live_enabled".equals(key)) {
            final boolean enabled = (Boolean) newValue;
            // Stored as "1" or "0", which SystemProperties.getBoolean reads back as true or false.
            SystemProperties.set("persist.vendor.camera.uvc.enabled", enabled ? "1" : "0");
            if (!enabled) {
                // Turning off forces role "off"; turning on restores the list's value, for example
                // "front" if that was last chosen, or "back" when there is no list.
                applyRole("off");
            } else {
                applyRole(mLens != null ? mLens.getValue() : "back");
            }
            // The order matters: persisted properties are written first, then copied to the
            // runtime ones, and only then is cameraserver restarted so it reads the new values.
            syncRuntimeProps();
            restartCameraserver();
            refreshFromProperties();
            scheduleUvcStatusRefresh();
            return true;
        }
        if ("wujie_live_lens".equals(key)) {
            final String value = (String) newValue;
            applyRole(value);
            syncRuntimeProps();
            restartCameraserver();
            if (mLens != null) {
                // The list takes the new value only after this returns; the summary shows it now.
                mLens.setValue(value);
                mLens.setSummary(mLens.getEntry());
            }
            scheduleUvcStatusRefresh();
            return true;
        }
        if ("wujie_live_rotation".equals(key)) {
            final String value = (String) newValue;
            SystemProperties.set("persist.vendor.camera.uvc.rotation", value);
            syncRuntimeProps();
            restartCameraserver();
            if (mRotation != null) {
                // The list takes the new value only after this returns; the summary shows it now.
                mRotation.setValue(value);
                mRotation.setSummary(mRotation.getEntry());
            }
            scheduleUvcStatusRefresh();
            return true;
        }
        return false;
    }

    private void scheduleUvcStatusRefresh() {
        // The 1500 ms delay gives the restarted cameraserver time to come up before the status is
        // checked.
        mMainHandler.postDelayed(this::refreshUvcStatusAsync, 1500);
    }

    private static void applyRole(String role) {
        // Any value other than the three known roles, including null, is stored as "back"; for
        // example "left" becomes "back".
        if (!"back".equals(role) && !"front".equals(role) && !"off".equals(role)) {
            role = "back";
        }
        SystemProperties.set("persist.vendor.camera.uvc.replace_role", role);
    }

    /** Mirrors the persisted values to the runtime vendor properties. */
    private void syncRuntimeProps() {
        // Defaults here match those used in refreshFromProperties, so an unset persisted value
        // yields "back" and "0".
        SystemProperties.set("vendor.camera.uvc.replace_role",
                SystemProperties.get("persist.vendor.camera.uvc.replace_role", "back"));
        SystemProperties.set("vendor.camera.uvc.rotation",
                SystemProperties.get("persist.vendor.camera.uvc.rotation", "0"));
    }

    private static void restartCameraserver() {
        try {
            // stop and start run one after the other, and each is waited on; any exception from
            // launching or waiting is dropped so the preference callback still returns true.
            Runtime.getRuntime().exec(new String[]{"stop", "cameraserver"}).waitFor();
            Runtime.getRuntime().exec(new String[]{"start", "cameraserver"}).waitFor();
        } catch (Exception ignored) {
        }
    }
}
