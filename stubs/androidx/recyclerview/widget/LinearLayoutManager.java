package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the support library's LinearLayoutManager (obfuscated member names kept): reads
 * the children of the RecyclerView it is set on.
 */
public class LinearLayoutManager {
    RecyclerView recyclerView;
    private int orientation = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Child count. */
    public int J() {
        return recyclerView == null ? 0 : recyclerView.getChildCount();
    }

    /** Orientation. */
    public int l2() {
        return orientation;
    }

    /** Child at index. */
    public View I(int index) {
        return recyclerView == null ? null : recyclerView.getChildAt(index);
    }
}
