/*
 * Each setContentView(int) call assigns views through initViews before bindListeners attaches
 * listeners, so subclasses can rely on their views being set when binding.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    private Context hostActivity;
    protected abstract void bindListeners();

    protected abstract void initViews();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        this.hostActivity = this;
        bindListeners();
    }
}
