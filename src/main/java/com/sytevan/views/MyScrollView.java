package com.sytevan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public static final String TAG = "MyScrollView";

	private boolean mIsHidden;

	private boolean mIsVisible = false;

	private OnScrollingListener onScrollingListener;

	public interface OnScrollingListener {
		void onScrollStopped();

		void onScrollUp();

		void onScrollDown();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollingListener(OnScrollingListener scrollingListener) {
		onScrollingListener = scrollingListener;
	}

	@Override
	protected void onScrollChanged(int x, int currentPosition, int oldx, final int oldPosition) {
		super.onScrollChanged(x, currentPosition, oldx, oldPosition);
		
		// This is the largest scroll offset, child height minus viewport height. It assumes one
		// child is present.
		int diff = getChildAt(0).getHeight() - getHeight();
		// Negative offsets from overscroll count as the top.
		if (currentPosition < 0) {
			currentPosition = 0;
		}

		if (onScrollingListener == null) {
			return;
		}

		// Near the top or bottom edge the listener gets onScrollDown, elsewhere onScrollUp
		if (currentPosition < 30) {
			// mIsVisible makes each callback fire once per transition. Zones are within 30 px of
			// the top or bottom versus the middle.
			if (!mIsVisible) {
				mIsVisible = true;
				onScrollingListener.onScrollDown();
			}

		} else if (currentPosition > (diff - 30)) {
			if (!mIsVisible) {
				mIsVisible = true;
				onScrollingListener.onScrollDown();
			}
		} else {
			if (mIsVisible) {
				mIsVisible = false;
				onScrollingListener.onScrollUp();
			}
		}
	}
}
