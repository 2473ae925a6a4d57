package com.selnolin.callback.anr;

/**
 * The main thread did not run a posted task in time. The cause carries the main thread's stack at
 * that moment.
 */
public class ANRError extends Error {

    public final Thread thread;

    public ANRError(Thread thread) {
        super("Application Not Responding", threadStack(thread));
        this.thread = thread;
    }

    public static Throwable threadStack(Thread thread) {
        Throwable stack = new Throwable(thread.getName() + " (state = " + thread.getState() + ")");
        stack.setStackTrace(thread.getStackTrace());
        return stack;
    }
}
