package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_StatusDProcess.MediaFileUtils;

import java.io.File;

/**
 * Shows the image whose path comes under "imgposition". checkimage/downloadmyimage is true for a
 * status, which can then be saved into the app's folder; a saved image is only shown.
 */
public class gm_ShowImgWhtsappActivity extends AppCompatActivity {

    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);

        imagePath = getIntent().getStringExtra("imgposition");
        Glide.with(this).load(new File(imagePath)).into((ImageView) findViewById(R.id.show_image));

        Button saveButton = (Button) findViewById(R.id.btn_save_image);
        if (getSharedPreferences("checkimage", MODE_PRIVATE).getBoolean("downloadmyimage", false)) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveStatus(gm_ShowImgWhtsappActivity.this, imagePath, "checkstatusimage", "statusimage", "Image");
                }
            });
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    // Saves as the status adapters do: into the app's folder under the same file name, unless the
    // name is already listed as copied in savedPrefs/savedKey. kind is "Image" or "Video".
    static void saveStatus(Context context, String path, String savedPrefs, String savedKey, String kind) {
        try {
            File file = new File(path);
            String outputPath = String.valueOf(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Downloader and Browser/" + file.getName()));
            String savedNames = context.getSharedPreferences(savedPrefs, Context.MODE_PRIVATE).getString(savedKey, "");
            if (savedNames.contains(file.getName())) {
                Toast.makeText(context, kind + " Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
            } else {
                MediaFileUtils.copyFileAndScan(file, outputPath, context);
                Toast.makeText(context, kind + " Download !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
