/*
 * Reports whether the children currently laid out by a LinearLayoutManager sit edge to edge, and
 * whether any of them, or any of their descendants, is in a LayoutTransition layout change.
 * isScrollBlocked combines the two checks: a contiguous run of more than one child is never
 * blocked; otherwise a changing child blocks it.
 */
package layout;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

public final class ContentBoundsHelper {

    /**
     * Zero margins used for children whose layout params carry no margins, so every child's span
     * can be computed the same way.
     */
    public static final ViewGroup.MarginLayoutParams DEFAULT_MARGINS;

    public LinearLayoutManager layoutManager;

    public ContentBoundsHelper(@NonNull LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Depth-first: returns true at the first ViewGroup whose transition is changing layout, and
     * searches the children only when the parent itself is not changing.
     */
    public static boolean hasChangingLayout(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            LayoutTransition lt = vg.getLayoutTransition();
            if (lt != null && lt.isChangingLayout()) {
                return true;
            } else {
                final int childCount = vg.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = vg.getChildAt(i);
                    if (hasChangingLayout(child)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isContiguous() {
        final int itemCount = layoutManager.getChildCount();
        if (itemCount == 0) {
            return true;
        }
        final boolean horizontal = layoutManager.getOrientation() == RecyclerView.HORIZONTAL;
        // One start and end pair per child along the scroll axis, margins included; for example
        // top 10 with top margin 5 gives start 5.
        final int[][] list = new int[itemCount][2];
        for (int i = 0; i < itemCount; ++i) {
            View child = layoutManager.getChildAt(i);
            if (child == null) {
                throw new IllegalStateException("null view contained in the view hierarchy");
            }
            ViewGroup.MarginLayoutParams margins;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                margins = (ViewGroup.MarginLayoutParams) lp;
            } else {
                margins = DEFAULT_MARGINS;
            }
            list[i][0] = horizontal ? (child.getLeft() - margins.leftMargin) :
                    (child.getTop() - margins.topMargin);
            list[i][1] = horizontal ? (child.getRight() + margins.rightMargin) :
                    (child.getBottom() + margins.bottomMargin);
        }

        // Sorted by start so adjacency is checked in layout order, whatever order the manager
        // keeps its children in.
        Arrays.sort(list, new Comparator<int[]>() {
            @Override
            public int compare(int[] o1, int[] o2) {
                return o1[0] - o2[0];
            }
        });

        // Any gap or overlap between neighbours fails the check: spans [0,100] and [100,200] pass,
        // while [0,100] and [110,200] do not.
        for (int i = 1; i < itemCount; ++i) {
            if (list[i - 1][1] != list[i][0]) {
                return false;
            }
        }

        // Extent of the first span. The run must start at or before 0 and end at or beyond this
        // extent; for example [0,100],[100,200] gives length 100, start 0 and end 200, so the
        // result is true.
        final int length = list[0][1] - list[0][0];

        if (list[0][0] <= 0 && list[itemCount - 1][1] >= length) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasChangingChild() {
        final int itemCount = layoutManager.getChildCount();
        for (int i = 0; i < itemCount; ++i) {
            final View child = layoutManager.getChildAt(i);
            if (hasChangingLayout(child)) {
                return true;
            }
        }
        return false;
    }

    public boolean isScrollBlocked() {
        // With no children isContiguous is true but the count test fails, and hasChangingChild
        // then returns false.
        if (isContiguous() && layoutManager.getChildCount() > 1) {
            return false;
        } else {
            return hasChangingChild();
        }
    }

    static {
        DEFAULT_MARGINS = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DEFAULT_MARGINS.setMargins(0, 0, 0, 0);
    }
}
