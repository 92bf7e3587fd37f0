package org.raltero.lineageparts;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/** Base class of the settings screens; each subclass loads its own screen in onCreate. */
public abstract class SettingsPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
