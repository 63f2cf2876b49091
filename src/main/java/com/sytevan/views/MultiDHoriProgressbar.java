package com.sytevan.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar that sorts progress into color bands and tells the listener whenever the band
 * changes.
 */
public class MultiDHoriProgressbar extends ProgressBar {

	public enum ProgressColor {
		GREEN, YELLOW, REDDISH, NONE;
	}

	public interface OnProgressColorChangeListener {
		void onProgressColorChanged(ProgressColor color);
	}

	/**
	 * The bar starts as NONE, so the first setProgress always reports a band.
	 */
	private ProgressColor progressColor = ProgressColor.NONE;

	private OnProgressColorChangeListener mListener = null;

	public MultiDHoriProgressbar(Context context) {
		super(context);
	}

	public MultiDHoriProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiDHoriProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setProgressColorChangeListener(OnProgressColorChangeListener listener) {
		this.mListener = listener;
	}

	public synchronized void setProgress(int progress) {

		// Fields are still null if this runs from the superclass constructor, before the
		// initializers.
		if (progressColor == null) {
			progressColor = ProgressColor.NONE;
		}

		Rect progressBounds = getProgressDrawable().getBounds();
		// The percentage truncates: 50 and up is green, 30 to 49 is yellow, below 30 is reddish.
		// For example, 3 of 10 gives 30, which is yellow. When max is 0 the division gives
		// Infinity (green) or NaN (cast to 0, reddish).
		int progressPercentage = (int) ((((double) progress) / ((double) getMax())) * 100);
		if (progressPercentage >= 50) {
			// The listener fires only on a band change, not on every update.
			if (progressColor != ProgressColor.GREEN) {
				progressColor = ProgressColor.GREEN;
				if (mListener != null) {
					mListener.onProgressColorChanged(ProgressColor.GREEN);
				}
			}
		} else if (progressPercentage < 50 && progressPercentage >= 30) {
			if (progressColor != ProgressColor.YELLOW) {
				progressColor = ProgressColor.YELLOW;
				if (mListener != null) {
					mListener.onProgressColorChanged(ProgressColor.YELLOW);
				}
			}
		} else {
			if (progressColor != ProgressColor.REDDISH) {
				progressColor = ProgressColor.REDDISH;
				if (mListener != null) {
					mListener.onProgressColorChanged(ProgressColor.REDDISH);
				}
			}
		}

		getProgressDrawable().setBounds(progressBounds);

		super.setProgress(progress);
	}
}
