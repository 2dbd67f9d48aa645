/*
 * Shrinks the text of a TextView until it fits the view. The size the view has when built is the
 * largest it may take. On every size or text change it steps the size down a pixel at a time,
 * measuring each try with a StaticLayout. It stops when the text fits in height and line count, or
 * when the size reaches 8 px.
 */
package com.lorreZa.customComponents;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks from the size it was given until it fits its bounds.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;
    /**
     * Pixel size read at construction. Every resize starts again from it, so text can grow back
     * after it gets shorter.
     */
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText(getWidth(), getHeight());
    }

    private void resizeText(int width, int height) {
        int textWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int textHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before layout the view has no size, so nothing is measured then.
        if (textWidth <= 0 || textHeight <= 0 || maxTextSize == 0) {
            return;
        }
        // A copy, so trying sizes leaves the view's own paint untouched.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // E.g. from 40 px, if the text first fits at 31, the tries are 40, 39 … 31 and 31 is set;
        // text that never fits ends at 8.
        while (size > MIN_TEXT_SIZE && !fits(paint, size, textWidth, textHeight)) {
            size--;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        return layout.getHeight() <= height && layout.getLineCount() <= getMaxLines();
    }
}
