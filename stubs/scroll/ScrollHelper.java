package scroll;

import android.view.View;

/**
 * Stand-in for the support library's auto-scroll helper base: it holds the target view and asks
 * the subclass whether and how the target scrolls.
 */
public abstract class ScrollHelper {
    public final View target;

    public ScrollHelper(View target) {
        this.target = target;
    }

    public abstract boolean canScrollVertical(int direction);

    public abstract boolean canScrollHorizontal(int direction);

    public abstract void scrollBy(int dx, int dy);
}
