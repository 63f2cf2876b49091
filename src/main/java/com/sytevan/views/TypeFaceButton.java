package com.sytevan.views;

import android.content.Context;
import android.util.AttributeSet;

public class TypeFaceButton extends CustomTypefaceText {

	public TypeFaceButton(Context context, AttributeSet attrs, int defStyle) throws InvalidFontException {
		super(context, attrs, defStyle);
	}

	public TypeFaceButton(Context context, AttributeSet attrs) throws InvalidFontException {
		// defStyle 0 means no default style attribute.
		this(context, attrs, 0);
	}

	public TypeFaceButton(Context context) throws InvalidFontException {
		// With null attrs the typeface index reads as -1, so the default font stays.
		this(context, null);
	}
}
