/*
 * Static helpers that call ListView scrolling methods through a nested class marked for API 19;
 * scrollListBy always goes through ListViewApi19 with no version check.
 */
package scroll;

import android.widget.ListView;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class ListViewCompat {

    public static void scrollListBy(@NonNull ListView listView, int y) {
        ListViewApi19.scrollListBy(listView, y);
    }

    @RequiresApi(19)
    public static class ListViewApi19 {

        @DoNotInline
        public static boolean canScrollList(ListView listView, int direction) {
            return listView.canScrollList(direction);
        }

        @DoNotInline
        public static void scrollListBy(ListView listView, int y) {
            listView.scrollListBy(y);
        }
    }
}
