/*
 * Stand-in for the auto-layout library's TextView: text sizes in design units and a coloured
 * strike-through line (called members only).
 */
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.superdo.magina.autolayout.AutoLayoutHelper;

public class AutoTextView extends android.widget.TextView {
    private Paint strikePaint;

    public AutoTextView(Context context) {
        super(context);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnitTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size * AutoLayoutHelper.getScale(getContext()));
    }

    public void setStrikeThroughColor(int color) {
        strikePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strikePaint.setColor(color);
        strikePaint.setStrokeWidth(2f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strikePaint != null) {
            float y = getHeight() / 2f;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, strikePaint);
        }
    }
}
