/*
 * Plain stand-in for Vitamio's MediaController (part of a native video renderer, not served by any
 * registry): an empty control bar.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	public MediaController(Context context) {
		super(context);
	}
}
