package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.jalvedex.videodownload.gmimages.R;
import com.jalvedex.videodownload.gmimages.gm_StatusDProcess.MediaFileUtils;

import java.io.File;

/**
 * Plays the video whose path comes under "videoposition". "videoboolean" is true for a status,
 * which can then be saved into the app's folder; a saved video is only played.
 */
public class gm_ShowVideoWhtsappActivity extends AppCompatActivity {

    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);

        videoPath = getIntent().getStringExtra("videoposition");
        VideoView videoView = (VideoView) findViewById(R.id.show_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        videoView.start();

        Button saveButton = (Button) findViewById(R.id.btn_save_video);
        if (getIntent().getBooleanExtra("videoboolean", false)) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveStatus();
                }
            });
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    // Saves as the status adapter does: into the app's folder under the same file name, unless
    // the name is already listed as copied.
    private void saveStatus() {
        try {
            File file = new File(videoPath);
            String outputPath = String.valueOf(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Downloader and Browser/" + file.getName()));
            String savedNames = getSharedPreferences("checkstatusvideo", 0).getString("statusvideo", "");
            if (savedNames.contains(file.getName())) {
                Toast.makeText(this, "Video Alredy Downloaded !!!", Toast.LENGTH_SHORT).show();
            } else {
                MediaFileUtils.copyFileAndScan(file, outputPath, this);
                Toast.makeText(this, "Video Download !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
