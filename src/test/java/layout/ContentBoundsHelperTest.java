/*
 * Tests ContentBoundsHelper on a RecyclerView whose layout manager is a DebugLayoutManager. The
 * child helper adds views and lays each one out at a given vertical span, so no adapter or layout
 * pass is needed. The first test checks whether the children cover one unbroken span along the
 * list's orientation; the second checks that scrolling is blocked while a descendant's layout
 * transition is changing layout.
 */
package layout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.selnolin.hwugscreen.view.adapter.DebugLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentBoundsHelperTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Adds a 100 px wide view covering start..end on y; calling layout directly fixes its bounds
     * without a layout pass.
     */
    View child(RecyclerView parent, int start, int end) {
        View view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(100, end - start));
        parent.addView(view);
        view.layout(0, start, 100, end);
        return view;
    }

    @Test
    public void contiguousChildrenAndGaps() {
        RecyclerView list = new RecyclerView(context);
        DebugLayoutManager manager = new DebugLayoutManager() {
        };
        list.setLayoutManager(manager);
        ContentBoundsHelper helper = new ContentBoundsHelper(manager);
        // A list with no children counts as contiguous.
        assertTrue(helper.isContiguous());

        child(list, 100, 200);
        // Added out of order, -20..100 and 100..200 meet at 100 and are still contiguous, even
        // though the first starts above the top.
        child(list, -20, 100);
        assertTrue(helper.isContiguous());
        assertFalse(helper.isScrollBlocked());

        // The 200..210 gap between 100..200 and 210..300 breaks contiguity.
        child(list, 210, 300);
        assertFalse(helper.isContiguous());

        manager.setOrientation(RecyclerView.HORIZONTAL);
        // Removing index 2 drops the 210..300 child and leaves the two that were contiguous on y.
        list.removeViewAt(2);
        // Side by side on x they all span 0..100, so they overlap.
        assertFalse(helper.isContiguous());
    }

    @Test
    public void aChildChangingLayoutBlocksScrolling() {
        RecyclerView list = new RecyclerView(context);
        DebugLayoutManager manager = new DebugLayoutManager() {
        };
        list.setLayoutManager(manager);
        ContentBoundsHelper helper = new ContentBoundsHelper(manager);
        // child always creates a FrameLayout, so the cast holds.
        FrameLayout page = (FrameLayout) child(list, 0, 100);
        FrameLayout inner = new FrameLayout(context);
        page.addView(inner);
        // A plain LayoutTransition that is not running reports no layout change, so scrolling is
        // allowed.
        inner.setLayoutTransition(new LayoutTransition());
        assertFalse(helper.isScrollBlocked());

        // Forcing isChangingLayout on a grandchild of the list blocks scrolling, so the helper
        // looks below the direct children.
        inner.setLayoutTransition(new LayoutTransition() {
            @Override
            public boolean isChangingLayout() {
                return true;
            }
        });
        assertTrue(helper.isScrollBlocked());
    }
}
