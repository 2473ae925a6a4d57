package o;

import java.util.ArrayList;

/**
 * Stand-in for the support library's array map (obfuscated name kept): keys and values in two
 * parallel arrays, in insertion order.
 */
public class g_2<K, V> {
    private final ArrayList<K> keys = new ArrayList<>();
    private final ArrayList<V> values = new ArrayList<>();

    public boolean containsKey(Object key) {
        return keys.indexOf(key) >= 0;
    }

    public V get(Object key) {
        int index = keys.indexOf(key);
        return index >= 0 ? values.get(index) : null;
    }

    public V put(K key, V value) {
        int index = keys.indexOf(key);
        if (index >= 0) {
            return values.set(index, value);
        }
        keys.add(key);
        values.add(value);
        return null;
    }

    public int size() {
        return keys.size();
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    /** Key at index. */
    public K i(int index) {
        return keys.get(index);
    }

    /** Value at index. */
    public V m(int index) {
        return values.get(index);
    }
}
