// Stand-in for the loading-view widget, whose registry these machines do not reach: see README.
package com.github.loadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.loading.TaskAdapter;

/**
 * A spinning arc. start() shows it and starts the ticks, stop() stops them and hides it; each tick
 * goes through TaskAdapter, which turns the arc (angle, in degrees) and counts whole turns.
 */
public class LoadingView extends View {
    /** Milliseconds between ticks. */
    public static int TICK_MILLIS = 16;
    public int angle;
    public int turns;
    private boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TaskAdapter ticks = new TaskAdapter(this);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                ticks.onTick(System.currentTimeMillis());
                postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(98, 0, 238));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void start() {
        setVisibility(VISIBLE);
        if (!running) {
            running = true;
            postDelayed(tick, TICK_MILLIS);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270, false, paint);
    }
}
