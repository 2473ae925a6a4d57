/*
 * Callback for a range of items inserted or removed, given as a start position and a count.
 */
package listener;

public interface ItemRangeListener {

    void onItemsInserted(int start, int count);

    void onItemsRemoved(int start, int count);
}
