/*
 * A text view type that adds no behaviour of its own; each constructor passes its arguments
 * straight to AutoResizeTextView.
 */
package com.lorreZa.customComponents;

import android.content.Context;
import android.util.AttributeSet;

public class TempEditText extends AutoResizeTextView {

    public TempEditText(Context context) {
        super(context);
    }

    public TempEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TempEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
