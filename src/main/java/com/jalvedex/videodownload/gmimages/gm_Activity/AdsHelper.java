/*
 * Holds one shared interstitial ad and a rate-the-app dialog. loadInterstitialAd replaces the
 * static ad with a new one and starts loading it. Its listener starts another load whenever a load
 * fails or the ad is closed, so a new ad begins loading after each showing. showInterstitialAd
 * shows the ad only once it has finished loading, and the dialog's negative button calls it on
 * about half of its presses. screenWidth and screenHeight are public static slots that this class
 * neither reads nor writes.
 */
package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvedex.videodownload.gmimages.MyApplication;
import com.jalvedex.videodownload.gmimages.R;

import java.util.Random;

public final class AdsHelper {
    /**
     * Null until loadInterstitialAd first runs; each later call overwrites it.
     */
    static InterstitialAd interstitialAd;
    public static int screenWidth;
    public static int screenHeight;

    public static void loadInterstitialAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.inter_ad)).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Reloading here and on close reuses the context captured by the original call.
                AdsHelper.loadInterstitialAd(context);
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
                AdsHelper.loadInterstitialAd(context);
            }
        });
    }

    public static void showInterstitialAd() {
        // Does nothing before the first load completes or while a reload is pending, for example
        // right after a close.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Enjoy this Application?");
        builder.setMessage("Give us some stars!!!");
        builder.setPositiveButton("OK,Lets go", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Both flag calls run before the store page opens; setCheckFlag runs on every
                // press, whatever the check returned.
                if (MyApplication.isCheckFlag()) {
                    MyApplication.setCheckedFlag();
                }
                MyApplication.setCheckFlag();
                String packageName = context.getPackageName();
                try {
                    // Tries the store app scheme first. If no activity handles it, the
                    // ActivityNotFoundException leads to the web page for the same package name.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        builder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
                // nextInt(2) yields 0 or 1, so the ad is attempted on roughly half the presses,
                // and shown only if loaded.
                int nextInt = new Random().nextInt(2);
                StringBuilder sb = new StringBuilder();
                sb.append(nextInt);
                if (nextInt == 1) {
                    showInterstitialAd();
                }
            }
        });
        builder.create().show();
    }
}
