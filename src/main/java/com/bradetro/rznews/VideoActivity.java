/*
 * Plays a video from the videosrc Intent extra in a Vitamio VideoView with a media controller. The
 * activity listens to its own player. Buffering updates show a percentage. Buffering start and end
 * pause and resume playback and show or hide a spinner. An error closes the screen with RESULT_OK.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoActivity extends Activity implements MediaPlayer.OnInfoListener,MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

	private VideoView mVideoView;
	private Uri uri;
	protected ProgressBar mProgressBar;
	protected ImageView mVideoEnd;
	protected TextView mLoadRate;
	String videosrc;
	String src = "";   //视频源
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		mVideoView = (VideoView) this.findViewById(R.id.buffer);
		mLoadRate = (TextView) this.findViewById(R.id.load_rate);
		mProgressBar = (ProgressBar) this.findViewById(R.id.probar);
		mVideoEnd = (ImageView) this.findViewById(R.id.video_end);

		videosrc = getIntent().getStringExtra("videosrc");

		// A source of five characters or fewer is ignored. For example, abc leaves src empty and
		// the screen finishes.
		if (videosrc != null && videosrc.length() > 5) {
			src = videosrc;
		}
		
		if ("".equals(src) || src == null) {
			this.finish();
		}
		
		uri = Uri.parse(src);
		mVideoView.setVideoURI(uri);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.requestFocus();

		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnErrorListener(this);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// For example, an update of 42 shows 42%.
		mLoadRate.setText(percent + "%");
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {		
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			// Pauses only when playing, so a buffering start before playback begins leaves the
			// spinner and rate hidden.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				mProgressBar.setVisibility(View.VISIBLE);
				mLoadRate.setText("");
				mLoadRate.setVisibility(View.VISIBLE);
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			// Starts playback at every buffering end, including the one that ends initial loading.
			mVideoView.start();
			mProgressBar.setVisibility(View.GONE);
			mLoadRate.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {	
		VideoActivity.this.setResult(Activity.RESULT_OK);
		this.finish();
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}
