// Stand-in for the range-seek-bar widget, whose registry these machines do not reach: see README.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider between min and max. With stepEnabled set, values snap to multiples of step. Every change
 * is reported to the listener; a drag also reports its start and stop.
 */
public class RangeSeekBarView extends View {
    public boolean stepEnabled;
    public long step = 1;
    private int min;
    private int max = 100;
    private int current;
    private OnRangeSeekBarViewChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(46, 125, 50));
        paint.setStrokeWidth(8);
    }

    public void setMinValue(int min) {
        this.min = min;
    }

    public void setMaxValue(int max) {
        this.max = max;
    }

    public int getCurrentValue() {
        return current;
    }

    public void setCurrentValue(int value) {
        if (stepEnabled && step > 1) {
            value = (int) (Math.round(value / (double) step) * step);
        }
        current = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, current, false);
        }
    }

    public void setOnRangeSeekBarViewChangeListener(OnRangeSeekBarViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this, current);
        }
        float fraction = Math.max(0, Math.min(1, event.getX() / Math.max(1, getWidth())));
        setCurrentValue(min + Math.round(fraction * (max - min)));
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this, current);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        float x = max == min ? 0 : getWidth() * (current - min) / (float) (max - min);
        canvas.drawCircle(x, middle, middle / 2, paint);
    }
}
