package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

public final class UnsupportedSiteDialog
{

    public UnsupportedSiteDialog()
    {
    }

    /**
     * Builds a dialog saying YouTube (flag true) or the current site (flag false) is not
     * supported. The static field lets the OK button dismiss it; each call replaces the previous
     * dialog.
     */
    public static Dialog createDialog(Context context, boolean flag)
    {
        dialog = new Dialog(context);
        // 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_youtube);
        TextView textview = (TextView)dialog.findViewById(R.id.tv_title);
        TextView textview1 = (TextView)dialog.findViewById(R.id.tv_content);
        String s;
        if(flag)
            s = "Youtube";
        else
            s = "This site";
        textview.setText(String.format(context.getString(R.string.youtube_not_support_title), new Object[] {
            s
        }));
        // Lower-case form for use in the middle of the sentence.
        if(flag)
            s = "Youtube";
        else
            s = "this site";
        textview1.setText(String.format(context.getString(R.string.youtube_not_support), new Object[] {
            s
        }));
        ((Button)dialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                UnsupportedSiteDialog.dialog.dismiss();
            }

        });
        return dialog;
    }

    static Dialog dialog;
}
