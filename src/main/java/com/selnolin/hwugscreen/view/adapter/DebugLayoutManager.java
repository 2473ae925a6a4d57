/*
 * A LinearLayoutManager subclass whose only constructor is protected and passes null.
 */
package com.selnolin.hwugscreen.view.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

public class DebugLayoutManager extends LinearLayoutManager {
    protected DebugLayoutManager() {
        super(null);
    }
}
