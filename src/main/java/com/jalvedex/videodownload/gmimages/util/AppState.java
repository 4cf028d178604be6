package com.jalvedex.videodownload.gmimages.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;

/**
 * Process-wide static state. Each field is false or null until set.
 */
public class AppState {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;
    private static boolean pendingFlag;
    private static boolean ready;
    private static boolean shownFlag;

    /**
     * Builds a send intent from a mailto link. The "To" and CC addresses are each wrapped in an
     * array, as mail apps read them; a link without CC leaves that extra null.
     */
    public static Intent createEmailIntent(MailTo mailTo) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{mailTo.getTo()});
        intent.putExtra("android.intent.extra.TEXT", mailTo.getBody());
        intent.putExtra("android.intent.extra.SUBJECT", mailTo.getSubject());
        intent.putExtra("android.intent.extra.CC", mailTo.getCc() == null ? null : new String[]{mailTo.getCc()});
        // The message/rfc822 type offers the intent to mail-capable apps.
        intent.setType("message/rfc822");
        return intent;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The synchronized modifier and the inner block both lock AppState.class, so the same lock is
     * taken twice.
     */
    public static synchronized void setReady(boolean isReady) {
        synchronized (AppState.class) {
            ready = isReady;
        }
    }

    public static boolean isShownFlag() {
        return shownFlag;
    }

    public static void resetShownFlag() {
        shownFlag = false;
    }

    public static boolean isPendingFlag() {
        return pendingFlag;
    }

    public static void resetPendingFlag() {
        pendingFlag = false;
    }
}
