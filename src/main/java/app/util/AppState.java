/*
 * Keeps one lazily created AppState reachable from anywhere, with synchronized lifecycle-named
 * methods that each take a message string.
 */
package app.util;

public class AppState {
    public static AppState instance;

    /**
     * Creates the object on the first call and returns the stored one afterwards.
     */
    public static AppState getInstance() {
        if(instance == null){
            instance = new AppState();
        }
        return instance;
    }

    public synchronized  void onStart(String message){

    }

    public synchronized  void onStop(String message){

    }

    public synchronized  void onPause(String message){

    }

    public synchronized  void onResume(String message){

    }

    public synchronized  void onClose(String message){

    }

}
