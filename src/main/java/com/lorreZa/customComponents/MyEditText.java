package com.lorreZa.customComponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws an outline of its text, in the stroke's width and colour, under the
 * filled text. A width of 0 draws no outline.
 */
public class MyEditText extends EditText {

    private float strokeWidth;
    private int strokeColor;
    /**
     * True only during the outline pass, and it blocks the redraws that setTextColor asks for.
     */
    private boolean drawingStroke;

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            ColorStateList textColors = getTextColors();
            drawingStroke = true;
            // setTextColor calls invalidate, which is why the override below ignores it during
            // this pass.
            setTextColor(strokeColor);
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeJoin(Paint.Join.ROUND);
            getPaint().setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            // Style and colour go back before the fill pass; otherwise the text would be drawn
            // twice as outline.
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingStroke = false;
        }
        // The fill is drawn last so it covers the inner half of the stroke.
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // Swapping the colour for the outline pass must not schedule another draw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
