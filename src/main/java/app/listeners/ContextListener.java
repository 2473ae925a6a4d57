/*
 * Callback that hands an implementer a non-null Context.
 */
package app.listeners;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextListener {
    void onContextAvailable(@NonNull Context context);
}
