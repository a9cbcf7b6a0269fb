// Stand-in for the unserved simple_videoview library: a view whose start(Uri) plays the Uri in a loop through android.widget.VideoView.
package com.klinker.android.simple_videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class SimpleVideoView extends FrameLayout {
    private final VideoView videoView;

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback always loops here, whereas the library's own view takes looping from
                // its XML attributes, which this stub ignores.
                mediaPlayer.setLooping(true);
            }
        });
    }

    public void start(Uri uri) {
        videoView.setVideoURI(uri);
        videoView.start();
    }
}
