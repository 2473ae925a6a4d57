/*
 * Checks that ContextHolder passes its context to listeners.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContextHolderTest {

    @Test
    public void listenersGetTheContextNowAndOnEachLaterSet() {
        Context first = new ContextWrapper(null);
        Context second = new ContextWrapper(null);
        List<Context> early = new ArrayList<>();
        List<Context> late = new ArrayList<>();
        ContextHolder holder = new ContextHolder();

        holder.addListener(early::add);
        holder.setContext(first);
        // Added while a context is set, this listener receives first right away.
        holder.addListener(late::add);
        // Clearing notifies no one, since neither list gets a null entry.
        holder.clearContext();
        holder.setContext(second);

        assertEquals(Arrays.asList(first, second), early);
        assertEquals(Arrays.asList(first, second), late);
    }
}
