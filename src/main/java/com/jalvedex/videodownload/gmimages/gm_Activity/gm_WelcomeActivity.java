/*
 * Intro slider built from a ViewPager filled by CategoryPagerAdapter, a circle indicator, and skip
 * and next buttons. Through BaseActivity, setContentView assigns the views and attaches the click
 * and page listeners before onCreate sets the adapter. Next moves forward one page at a time and
 * finishes from the last page, while skip finishes at once.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.adapter.CategoryPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class gm_WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private CircleIndicator indicator;

    private View skipButton;
    private View nextButton;
    private ViewPager introPager;
    private PagerAdapter pagerAdapter;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the adapter setup, because introPager and indicator are assigned inside
        // initViews during this call.
        setContentView(R.layout.activity_welcome);

        pagerAdapter = new CategoryPagerAdapter(this);
        introPager.setAdapter(pagerAdapter);
        indicator.setViewPager(introPager);

    }

    @Override
    protected final void initViews() {
        indicator = findViewById(R.id.circulator_indicator);
        skipButton = findViewById(R.id.skip);
        nextButton = findViewById(R.id.next);
        introPager = findViewById(R.id.intro_silder_pager);
    }

    @Override
    protected final void bindListeners() {
        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        introPager.addOnPageChangeListener(this);
    }

    /**
     * The page callbacks exist to satisfy the listener interface and do nothing here.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onClick(View view) {
        int id = view.getId();
        // Next moves forward while the current index is below 3, for example from 2 to 3; a press
        // on index 3 finishes instead. Any other id, apart from skip, is ignored.
        if (id != R.id.next) {
            if (id == R.id.skip) {
                finish();
            }
        } else if (introPager.getCurrentItem() < 3) {
            introPager.setCurrentItem(introPager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

   @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
