/*
 * Tests ListViewScroller on a ListView sized 100 x 200 px whose rows are each 50 px high. With 10
 * rows the content is 500 px, so 300 px can be scrolled. The test checks which directions can
 * scroll before scrolling, midway and at the end, and on an empty list.
 */
package scroll;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewScrollerTest {

    static ListView list(int items) {
        Context context = RuntimeEnvironment.getApplication();
        ListView listView = new ListView(context);
        // Resource 0 is never used because getView is overridden; the array's entries are all null
        // and only its length counts.
        listView.setAdapter(new ArrayAdapter<Integer>(context, 0, new Integer[items]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the list offers one.
                View view = convertView != null ? convertView : new View(parent.getContext());
                view.setLayoutParams(new ListView.LayoutParams(100, 50));
                return view;
            }
        });
        layout(listView);
        return listView;
    }

    static void layout(ListView listView) {
        // Exact specs give a fixed 100 x 200 viewport that shows four rows of 50 px.
        listView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 100, 200);
    }

    @Test
    public void scrollsOnlyVerticallyWhileItemsRemain() {
        ListViewScroller scroller = new ListViewScroller(list(10));
        // 1 asks about scrolling down and -1 about scrolling up; at the top only down is possible.
        assertTrue(scroller.canScrollVertical(1));
        assertFalse(scroller.canScrollVertical(-1));
        assertFalse(scroller.canScrollVertical(0));
        assertFalse(scroller.canScrollHorizontal(1));

        // The 500 px sideways part has no effect, since the list cannot scroll horizontally; 120
        // px down leaves room both ways.
        scroller.scrollBy(500, 120);
        // Laid out again before asking, so the row positions reflect the scroll.
        layout(scroller.listView);
        assertTrue(scroller.canScrollVertical(-1));
        assertTrue(scroller.canScrollVertical(1));

        // 1000 px is more than the 180 px left, so the list ends at its last row.
        scroller.scrollBy(0, 1000);
        layout(scroller.listView);
        assertFalse(scroller.canScrollVertical(1));

        ListViewScroller empty = new ListViewScroller(list(0));
        assertFalse(empty.canScrollVertical(1));
        assertFalse(empty.canScrollVertical(-1));
    }
}
