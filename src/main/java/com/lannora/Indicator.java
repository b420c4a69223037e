/*
 * Draws a filled, anti-aliased circle centred in the view, using one stored colour. The colour
 * comes from the indicatorColor XML attribute when the view is inflated, or is black when it is
 * built from code. setCircleColor and setLabelColor both replace the colour and request a redraw.
 */
package com.lannora;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Indicator extends View {


    private Paint circlePaint;
    private int indicatorCol = 0;



    public Indicator(Context context) {
        super(context);
        indicatorCol = Color.BLACK;
        circlePaint = new Paint();
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint = new Paint();

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.Indicator,
                0, 0);

        try {
            // Without the attribute the colour defaults to transparent, so the circle is
            // invisible.
            indicatorCol = a.getInteger(R.styleable.Indicator_indicatorColor, Color.TRANSPARENT);
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute throws.
            a.recycle();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Center of widget.
        int centerX, centerY;
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(indicatorCol);
        // The radius is half of centerX: a 200-pixel-wide view gives centre x 100 and radius 50,
        // whatever its height.
        canvas.drawCircle(centerX, centerY, centerX / 2, circlePaint);
    }

    public int getIndicatorCol() {
        return indicatorCol;
    }

    public void setIndicatorCol(int indicatorCol) {
        // Only stores the colour; unlike the two setters below, it does not schedule a redraw.
        this.indicatorCol = indicatorCol;
    }

    public void setCircleColor(int hex_color){
        indicatorCol = hex_color;

        // invalidate makes onDraw run again with the new colour.
        invalidate();
        requestLayout();
    }
    public void setLabelColor(int hex_color){
        indicatorCol = hex_color;

        invalidate();
        requestLayout();
    }

}
