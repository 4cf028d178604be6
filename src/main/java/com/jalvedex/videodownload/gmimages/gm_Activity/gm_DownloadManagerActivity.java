/*
 * Builds the download manager screen. A ViewPager holds one fragment for saved videos and one for
 * saved images, and a TabLayout is linked to that pager. The tabs take their labels and order from
 * the pager's adapter.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.FragmentTabAdapter;
import com.jalvedex.videodownload.gmimages.fragments.DownloadedImageFragment;
import com.jalvedex.videodownload.gmimages.fragments.DownloadedVideoFragment;

/**
 * Hosts the saved videos and saved images as two tabs, videos first.
 */
public class gm_DownloadManagerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);

        ViewPager viewPager = (ViewPager) findViewById(R.id.download_manager_viewpager);

        // The fragments go through the support fragment manager, so the pager restores them with
        // the activity.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Pages appear in the order they are added, so videos are page 0 and images are page 1.
        tabAdapter.addFragment(new DownloadedVideoFragment(), "Videos");
        tabAdapter.addFragment(new DownloadedImageFragment(), "Images");
        viewPager.setAdapter(tabAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.download_manager_tab);
        // The pager must already have its adapter, because this call builds one tab for each
        // adapter page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
