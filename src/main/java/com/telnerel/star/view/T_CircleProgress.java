/*
 * Draws a dark grey full ring, then a green arc over it whose sweep follows the stored percent,
 * starting at the top and running clockwise.
 */
package com.telnerel.star.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the download's percent.
 */
public class T_CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public T_CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMainProgress(int percent) {
        // Clamped to 0..100, e.g. 140 draws as 100 and -5 as 0; invalidate schedules the redraw.
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by it; e.g. a 100x100
        // view gives stroke 10 and an oval from 10 to 90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.GREEN);
        // -90 degrees is twelve o'clock and each percent adds 3.6 degrees, so 25 sweeps 90.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
