package com.sytevan.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Same band rules as the horizontal bar, but the color is only tracked internally and nobody is
 * notified.
 */
public class MultiDVerticalProgressbar extends ProgressBar {

	public enum ProgressColor {
		GREEN, YELLOW, REDDISH, NONE;
	}

	private ProgressColor progressColor = ProgressColor.NONE;

	public MultiDVerticalProgressbar(Context context) {
		super(context);
	}

	public MultiDVerticalProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiDVerticalProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setProgress(int progress) {

		// Fields are still null if this runs from the superclass constructor, before the
		// initializers.
		if (progressColor == null) {
			progressColor = ProgressColor.NONE;
		}

		Rect progressBounds = getProgressDrawable().getBounds();
		// For example, 29 of 100 gives 29, which is reddish, and 50 of 100 is green.
		int progressPercentage = (int) ((((double) progress) / ((double) getMax())) * 100);
		
		if (progressPercentage >= 50) {
			if (progressColor != ProgressColor.GREEN) {
				progressColor = ProgressColor.GREEN;
			}
		} else if (progressPercentage < 50 && progressPercentage >= 30) {
			if (progressColor != ProgressColor.YELLOW) {
				progressColor = ProgressColor.YELLOW;
			}
		} else {
			if (progressColor != ProgressColor.REDDISH) {
				progressColor = ProgressColor.REDDISH;
			}
		}

		getProgressDrawable().setBounds(progressBounds);

		super.setProgress(progress);
	}
}
