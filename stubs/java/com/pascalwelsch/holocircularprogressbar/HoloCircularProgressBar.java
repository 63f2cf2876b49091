package com.pascalwelsch.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small working replacement for the HoloCircularProgressBar view: a ring whose arc, from the top
 * and clockwise, shows the progress (0..1) in the progress colour, and the rest of the ring in the
 * background colour.
 */
public class HoloCircularProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;
    private int mProgressColor;
    private int mProgressBackgroundColor;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        mProgressBackgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float left = (getWidth() - size + stroke) / 2;
        float top = (getHeight() - size + stroke) / 2;
        mBounds.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStrokeWidth(stroke);
        float sweep = 360 * mProgress;
        mPaint.setColor(mProgressColor);
        canvas.drawArc(mBounds, -90, sweep, false, mPaint);
        mPaint.setColor(mProgressBackgroundColor);
        canvas.drawArc(mBounds, -90 + sweep, 360 - sweep, false, mPaint);
    }
}
