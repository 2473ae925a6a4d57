/*
 * A RelativeLayout whose constructors chain down to the four-argument one, filling in a null
 * attribute set and zero for both the style attribute and the style resource.
 */
package com.selnolin.hwugscreen.view.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLineLayout extends RelativeLayout {

    public RelativeLineLayout(Context context) {
        this(context, null);
    }

    public RelativeLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21, so every
     * constructor here depends on it.
     */
    public RelativeLineLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
