/*
 * Each redraw paints a full ring in the divider colour, an accent arc from the top covering the
 * clamped percent, and the percent text centred inside; setProgress stores the value and asks for
 * that redraw.
 */
package com.fenrofen.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenrofen.base.R;

/**
 * Round progress: a ring whose arc grows with the percent, shown in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are 6 dp turned into pixels, so the ring keeps its thickness across screen
        // densities.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.base_divider));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.base_accent));
        textPaint.setColor(ContextCompat.getColor(context, R.color.dark));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke, which is drawn centred on its edge, so the ring
        // stays inside the view: a 200 by 120 px view with a 12 px stroke gets an oval from (46,
        // 6) to (154, 114).
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // Clamped for drawing only: 130 shows a full ring and 100%, -5 an empty arc and 0%.
        int percent = Math.max(0, Math.min(100, progress));
        // -90 degrees is twelve o'clock; the sweep runs clockwise, so 25 gives a quarter, 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, arcPaint);
        // ascent is negative, so this lowers the baseline enough to centre the text vertically.
        float textY = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", oval.centerX(), textY, textPaint);
    }
}
