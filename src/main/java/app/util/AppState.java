package app.util;

public class AppState {
    public static AppState instance;

    /**
     * Lazily creates the shared instance on the first call; every later call returns that same
     * object.
     */
    public static AppState getInstance() {
        if(instance == null){
            instance = new AppState();
        }
        return instance;
    }

    public synchronized  void onStart(String name){

    }

    public synchronized  void onStop(String name){

    }

    public synchronized  void onPause(String name){

    }

    public synchronized  void onResume(String name){

    }

    public synchronized  void onClose(String name){

    }

}
