package com.obdelia;

import android.view.animation.ScaleAnimation;

/**
 * Marks the chosen level button. true draws a level button that is not chosen smaller and keeps
 * it so; false brings the chosen one back to full size and keeps it there.
 */
public class SelfButtonAnimation extends ScaleAnimation {

	public SelfButtonAnimation(boolean shrink) {
		super(shrink ? 1f : 0.8f, shrink ? 0.8f : 1f, shrink ? 1f : 0.8f, shrink ? 0.8f : 1f,
				RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
		setDuration(300);
		// Without fill-after, the button would snap back to its drawn size once the 300 ms are
		// over.
		setFillAfter(true);
	}
}
