/*
 * Entry screen that starts loading the shared interstitial ad. Its start button opens the browser
 * activity once both storage permissions are granted. Without them, each tap requests a single
 * missing permission, write before read, rather than both together.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.permission.PermissionChecker;

public class gm_MainActivity extends Activity {

    PermissionChecker permissionChecker;

    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts loading early so an ad may be ready by the time later screens call
        // showInterstitialAd.
        AdsHelper.loadInterstitialAd(this);

        permissionChecker = new PermissionChecker(this);

        startButton = (Button)findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(permissionChecker.hasReadPermission()&&permissionChecker.hasWritePermission()){
                    Intent intent =new Intent(gm_MainActivity.this,gm_BrowserActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // browser does not return here.
                    finish();
                }else{
                    if (!permissionChecker.hasWritePermission()) {
                        // Request codes 4 and 3 tell the write and read requests apart in a result
                        // callback.
                        ActivityCompat.requestPermissions(gm_MainActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},4);
                    } else if (!permissionChecker.hasReadPermission()) {
                        ActivityCompat.requestPermissions(gm_MainActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},3);
                    }
                }

            }
        });
    }
}
