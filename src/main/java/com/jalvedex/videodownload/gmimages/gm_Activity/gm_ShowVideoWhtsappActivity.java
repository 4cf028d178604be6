package com.jalvedex.videodownload.gmimages.gm_Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalvedex.videodownload.gmimages.R;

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
                    gm_ShowImgWhtsappActivity.saveStatus(gm_ShowVideoWhtsappActivity.this, videoPath, "checkstatusvideo", "statusvideo", "Video");
                }
            });
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }
}
