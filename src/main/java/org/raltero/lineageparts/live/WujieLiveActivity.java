/*
 * Hosts the UVC settings screen: onCreate places a new WujieLiveSettings in the content view only
 * on a fresh start, because a recreated activity gets its fragment back from saved state.
 */
package org.raltero.lineageparts.live;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** Launcher activity that shows {@link WujieLiveSettings} as its content. */
public class WujieLiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new WujieLiveSettings())
                    .commit();
        }
    }
}
