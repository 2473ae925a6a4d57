/*
 * Scroll adapter for a ListView: vertical checks come from its item count and visible children,
 * horizontal scrolling is never reported, and scrollBy moves the list by dy only.
 */
package scroll;

import android.widget.ListView;

import androidx.annotation.NonNull;

public class ListViewScroller extends ScrollHelper {

    public final ListView listView;

    public ListViewScroller(@NonNull ListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public boolean canScrollVertical(int direction) {
        ListView listView = this.listView;
        final int childCount = listView.getCount();
        if (childCount == 0) {
            return false;
        }
        final int childLimit = listView.getChildCount();
        final int firstVisibleChildIndex = listView.getFirstVisiblePosition();
        // Position just past the last visible item; for example first 15 with 5 children gives 20,
        // and with 20 items the downward check then depends on the last child's bottom passing the
        // list height.
        final int lastVisibleChildIndex = firstVisibleChildIndex + childLimit;
        if (direction > 0) {
            return (lastVisibleChildIndex < childCount ||
                    listView.getChildAt(childLimit - 1).getBottom() > listView.getHeight());
        } else if (direction < 0) {
            // Upward scrolling is possible while items lie above the first visible one or the
            // first child is cut off at the top; direction 0 gives false.
            return (firstVisibleChildIndex > 0 || listView.getChildAt(0).getTop() < 0);
        } else {
            return false;
        }
    }

    @Override
    public boolean canScrollHorizontal(int direction) {
        return false;
    }

    @Override
    public void scrollBy(int dx, int dy) {
        ListViewCompat.scrollListBy(listView, dy);
    }
}
