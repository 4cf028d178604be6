/*
 * Builds a dialog with no title and a transparent window background that tells the user a site is
 * not supported. It fills the title and message format strings with either "Youtube" or a generic
 * site wording. The built dialog is stored in a static field, and the OK button's listener
 * dismisses whatever dialog that field holds at click time.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvedex.videodownload.gmimages.R;

public final class UnsupportedSiteDialog
{

    public UnsupportedSiteDialog()
    {
    }

    public static Dialog createDialog(Context context, boolean isYoutube)
    {
        dialog = new Dialog(context);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_youtube);
        TextView titleView = (TextView)dialog.findViewById(R.id.tv_title);
        TextView contentView = (TextView)dialog.findViewById(R.id.tv_content);
        String siteName;
        // The title takes the capitalised "This site" while the message below takes "this site";
        // each format string receives exactly one argument.
        if(isYoutube)
            siteName = "Youtube";
        else
            siteName = "This site";
        titleView.setText(String.format(context.getString(R.string.youtube_not_support_title), new Object[] {
            siteName
        }));
        if(isYoutube)
            siteName = "Youtube";
        else
            siteName = "this site";
        contentView.setText(String.format(context.getString(R.string.youtube_not_support), new Object[] {
            siteName
        }));
        ((Button)dialog.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // Dismisses through the static field, not a captured local, so it acts on the
                // dialog built by the most recent createDialog call.
                UnsupportedSiteDialog.dialog.dismiss();
            }

        });
        return dialog;
    }

    static Dialog dialog;
}
