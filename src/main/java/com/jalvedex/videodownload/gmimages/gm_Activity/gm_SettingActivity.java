/*
 * Edits two settings that the browser reads. The chosen search engine is stored by its radio
 * button's label under savetext in savesearchengine. The invert flag is stored as sp_invert in the
 * default preferences. Each control first shows the stored value and only then gets its listener.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalvedex.videodownload.gmimages.R;

/**
 * The settings the browser reads: the search engine name in savesearchengine/savetext (the
 * browser matches "Yahoo! India" and "Bing", anything else is Google) and sp_invert in the default
 * preferences.
 */
public class gm_SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        final SharedPreferences searchPrefs = getSharedPreferences("savesearchengine", MODE_PRIVATE);
        RadioGroup engineGroup = (RadioGroup) findViewById(R.id.radio_search_engine);
        // When nothing is stored yet, the screen shows Google as chosen, and so does any unknown
        // name.
        String engine = searchPrefs.getString("savetext", "Google");
        if (engine.equals("Yahoo! India")) {
            // The group is checked before the listener is set, so showing the stored choice does
            // not write it back.
            engineGroup.check(R.id.radio_yahoo);
        } else if (engine.equals("Bing")) {
            engineGroup.check(R.id.radio_bing);
        } else {
            engineGroup.check(R.id.radio_google);
        }
        // The button's text is the name that is stored.
        engineGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The label must read exactly "Yahoo! India" or "Bing" to match
                // BrowserWebView.loadUrl. Renaming a button changes the stored value and sends
                // searches to Google.
                String name = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                searchPrefs.edit().putString("savetext", name).apply();
            }
        });

        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox invertBox = (CheckBox) findViewById(R.id.check_invert);
        // Set before the listener, so restoring the box does not trigger a write.
        invertBox.setChecked(defaultPrefs.getBoolean("sp_invert", false));
        invertBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // apply writes in the background, and the value can be read at once from the same
                // preferences.
                defaultPrefs.edit().putBoolean("sp_invert", isChecked).apply();
            }
        });
    }
}
