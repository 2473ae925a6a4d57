/*
 * Declares two parameterless callback hooks, one for start and one for finish.
 */
package app.events;

public interface EventCallback {

   void onStart();

   void onFinish();
}
