/*
 * Status browser with Videos and Images tabs in a ViewPager, plus an action-bar switch that stores
 * an auto-download preference. onCreate builds the tabs, links them to a TabLayout and shows the
 * shared interstitial if one has loaded. onCreateOptionsMenu reads the preference, sets the switch
 * to match and writes the value back. It then saves the new value and shows a toast on every
 * toggle.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.FragmentTabAdapter;
import com.jalvedex.videodownload.gmimages.fragments.WhatsappStatusImageFragment;
import com.jalvedex.videodownload.gmimages.fragments.WhatsappVideoFragment;

public class gm_WhtsappStatusActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whtsapp_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_whtsapp_status);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ViewPager whtsapp_status_viewpager = (ViewPager)findViewById(R.id.whtsapp_status_viewpager);

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Tabs follow the order they are added: index 0 is the video fragment and index 1 the
        // image fragment.
        tabAdapter.addFragment(new WhatsappVideoFragment(),"Videos");
        tabAdapter.addFragment(new WhatsappStatusImageFragment(),"Images");


        whtsapp_status_viewpager.setAdapter(tabAdapter);

        TabLayout tabLayout = (TabLayout)findViewById(R.id.whtsapp_status_tab);
        tabLayout.setupWithViewPager(whtsapp_status_viewpager);

        // Shows only if AdsHelper already holds a loaded ad; otherwise nothing happens.
        AdsHelper.showInterstitialAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.switch_btn_whatsapp, menu);
        MenuItem menuItem = menu.findItem(R.id.switchId);
        menuItem.setActionView(R.layout.switch_layout);
        final Switch switchAB = (Switch) menuItem.getActionView().findViewById(R.id.switchAB);

        // A key that was never saved reads as true, so auto-download starts on; the write-back
        // below then stores the value explicitly.
        boolean isAutoDownloadChecked = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).getBoolean("autodownload", true);
        if (isAutoDownloadChecked) {
            switchAB.setChecked(true);
            setAutoDownload("autodownload",true);

        } else if (!isAutoDownloadChecked) {
            switchAB.setChecked(false);
            setAutoDownload("autodownload",false);
        }


        switchAB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {

                    // Setting the same state again does not fire this listener a second time,
                    // because CompoundButton only notifies when the state changes.
                    switchAB.setChecked(true);
                    Toast.makeText(gm_WhtsappStatusActivity.this, "Whatsapp Status Auto Download : ON", Toast.LENGTH_SHORT).show();
                    setAutoDownload("autodownload",true);
                } else if (isChecked == false) {

                    switchAB.setChecked(false);
                    setAutoDownload("autodownload",false);
                    Toast.makeText(gm_WhtsappStatusActivity.this, "Whatsapp Status Auto Download : OFF", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return true;
    }

    // save a boolean option in SharedPreferences
    private void setAutoDownload(String key, boolean value) {
        // Uses the same preference file name that onCreateOptionsMenu reads; apply saves to disk
        // asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences("PROJECT_NAME", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the toolbar's up arrow like the back button, and returning true marks the event
        // as handled.
        onBackPressed();

        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }


}
