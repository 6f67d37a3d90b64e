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
 * A spinning arc. g() shows it and starts the ticks, h() stops them and hides it; each tick goes
 * through TaskAdapter, which turns the arc (y, in degrees) and counts whole turns (z).
 */
public class LoadingView extends View {
    /** Milliseconds between ticks. */
    public static int P = 16;
    public int y;
    public int z;
    private boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TaskAdapter ticks = new TaskAdapter(this);
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                ticks.onTick(System.currentTimeMillis());
                postDelayed(this, P);
            }
        }
    };

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(98, 0, 238));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void g() {
        setVisibility(VISIBLE);
        if (!running) {
            running = true;
            postDelayed(tick, P);
        }
    }

    public void h() {
        running = false;
        removeCallbacks(tick);
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, y, 270, false, paint);
    }
}
