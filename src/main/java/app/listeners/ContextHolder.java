/*
 * Keeps the latest Context and passes it to every registered ContextListener. setContext notifies
 * all listeners, and a listener added after a context is set gets the current one at once.
 */
package app.listeners;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {
    public final Set<ContextListener> listeners = new CopyOnWriteArraySet<>();
    public volatile Context context;

    public void addListener(@NonNull ContextListener listener) {
        Context context = this.context;
        if (context != null) {
            listener.onContextAvailable(context);
        }
        listeners.add(listener);
    }

    public void setContext(@NonNull Context context) {
        this.context = context;
        for (ContextListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }

    public void clearContext() {
        // Listeners are not told about the clear, and addListener skips its immediate callback
        // while the field is null.
        this.context = null;
    }

}
