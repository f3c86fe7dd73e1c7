/*
 * Draws the image inside a circle and strokes a ring over it. onDraw rebuilds the shared Path from
 * the current size on every frame. It clips the canvas to that path while the superclass draws,
 * then restores the canvas so the ring is drawn without the clip. The border colour is stored only
 * in borderPaint, and the setter invalidates the view so the next frame uses the new colour.
 */
package com.obbevex.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image cut to a circle, with a border ring in borderColor (transparent by default).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp converted to pixels, for example 3 px at density 3.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the shorter side so the circle fits the view. A 200x100 view gets
        // radius 50, centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        // The ring's radius is reduced by half the stroke so it stays inside the clip circle. With
        // a 3 px stroke and radius 50, the stroke's centre line is at 48.5 and it covers 47 to 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderPaint.getStrokeWidth() / 2, borderPaint);
    }
}
