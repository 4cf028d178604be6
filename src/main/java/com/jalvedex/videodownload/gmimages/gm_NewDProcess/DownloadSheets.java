/*
 * Builds the bottom-sheet dialogs used to pick a download. createListSheet inflates the list
 * sheet, stores its binding and dialog in static fields, and shows a loading panel.
 * showQualityList must be called after it to fill that same sheet with qualities, or with an error
 * message. createSimpleSheet makes its own single-file dialog that does not use the shared fields.
 * In both sheets a choice dismisses the dialog first and then passes a string to SheetCallback.
 */
package com.jalvedex.videodownload.gmimages.gm_NewDProcess;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.jalvedex.videodownload.gmimages.R;

import java.util.ArrayList;

public final class DownloadSheets
{
    /**
     * Shared by both list methods; calling createListSheet again replaces both fields, so later
     * showQualityList calls only affect the newest sheet.
     */
    static DownloadSheetBindingBase listSheetBinding;
    static BottomSheetDialog sheetDialog;

    public static Dialog createListSheet(Context context)
    {
        listSheetBinding = (DownloadSheetBindingBase) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_download_sheet_list, null, false);
        sheetDialog = new BottomSheetDialog(context);
        sheetDialog.setContentView(listSheetBinding.getRoot());

        listSheetBinding.preLoadSheet.setVisibility(View.VISIBLE);
        listSheetBinding.bottomSheetList.setVisibility(View.GONE);

        return sheetDialog;
    }

    public static void showQualityList(Context context, String videoTitle,
                                       ArrayList<String> qualities,
                                       final SheetCallback callback)
    {
        // Returns without effect if createListSheet has not been called yet.
        if(listSheetBinding == null) return;

        // An empty list and a null list are handled the same way: the failure branch runs.
        if(qualities != null && qualities.size()>0)
        {
            listSheetBinding.preLoadSheet.setVisibility(View.GONE);
            listSheetBinding.bottomSheetList.setVisibility(View.VISIBLE);
            listSheetBinding.titleText.setText(videoTitle);
            listSheetBinding.durationText.setVisibility(View.GONE);

            listSheetBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context));

            QualityListAdapter rvAdapter = new QualityListAdapter(context, qualities,
                    new QualityListAdapter.OnQualitySelectedListener()
                    {
                        @Override public final void onQualitySelected(String selected)
                        {
                            // Dismisses the sheet before calling back, so the callback runs with
                            // the sheet already closed.
                            sheetDialog.dismiss();
                            callback.onSelected(selected);
                        }
                    });
            listSheetBinding.recyclerView.setAdapter(rvAdapter);

            sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override public final void onDismiss(DialogInterface dialog)
                {
                }
            });
        }
        else
        {
            // The loading panel stays visible; only its spinner is hidden and its text is replaced
            // with the parse-failure message.
            listSheetBinding.progressBar.setVisibility(View.GONE);
            listSheetBinding.progressText.setText(R.string.failed_parse_url);
        }
    }

    public static Dialog createSimpleSheet(Context context, final String videoUrl,
                                            final String fileTitle, String fileUrl,
                                            final SheetCallback callback)
    {
        SheetItemBindingBase simpleBinding = (SheetItemBindingBase) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.layout_download_sheet_simple, null, false);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(simpleBinding.getRoot());

        // Adds the extension for display only, so "clip" shows as "clip.mp4", while the callback
        // still receives plain "clip".
        simpleBinding.titleText.setText(String.format("%s.mp4", fileTitle));
        // The second text line shows the file URL in the field named for duration.
        simpleBinding.durationText.setText(fileUrl);

        // Glide loads the thumbnail from the video URL and shows the download_but drawable until
        // the image arrives.
        Glide.with(context)
                .load(videoUrl)
                .placeholder(R.drawable.download_but)
                .into(simpleBinding.thumbnailView);

        simpleBinding.iconButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                dialog.dismiss();
                callback.onSelected(fileTitle);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override public final void onDismiss(DialogInterface dialog)
            {
            }
        });

        return dialog;
    }

    public interface SheetCallback
    {
        void onSelected(String result);
    }
}
