// Stand-in for PageIndicatorView (com.rd): one dot per page of the bound ViewPager, the current page's dot in
// another colour, following page changes. Does not do: animations, XML attributes, colour or size setters.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mPager;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        return mPager != null && mPager.getAdapter() != null ? mPager.getAdapter().getCount() : 0;
    }

    /** Width of the dots: diameter each, one diameter between them. */
    private float span() {
        return Math.max(0, 4 * count() - 2) * mRadius;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = (int) span() + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float x = (getWidth() - span()) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++, x += 4 * mRadius) {
            mPaint.setColor(i == mPager.getCurrentItem() ? Color.parseColor("#1E88E5") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(x, y, mRadius, mPaint);
        }
    }
}
