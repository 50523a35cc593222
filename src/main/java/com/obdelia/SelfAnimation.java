package com.obdelia;

import android.view.animation.ScaleAnimation;

/**
 * One half of a card's flip. true: the card turns away, its width going from full to nothing
 * about its centre; false: it turns back. 300 ms, so a whole flip fits inside the preview's one-
 * and two-second ticks.
 */
public class SelfAnimation extends ScaleAnimation {

	public SelfAnimation(boolean turn_away) {
		// Only the x scale moves. The y scale stays at 1 in both directions, with the pivot at the
		// view's own centre.
		super(turn_away ? 1f : 0f, turn_away ? 0f : 1f, 1f, 1f, RELATIVE_TO_SELF, 0.5f,
				RELATIVE_TO_SELF, 0.5f);
		setDuration(300);
	}
}
