/*
 * Plain stand-in for Vitamio's VideoView (a native video renderer, not served by any registry): it
 * keeps the video URI and the play state, and renders nothing.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
	private Uri uri;
	private boolean playing;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoURI(Uri uri) {
		this.uri = uri;
	}

	public Uri getVideoURI() {
		return uri;
	}

	// Nothing is decoded, so there is no controller to show and no player event to report.
	public void setMediaController(MediaController controller) {
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}
}
