package tablet;

/**
 * Receives what TabletService reports while connecting and exchanging data.
 */
public interface TabletCallback {

    void onError(Exception exception);

    void onInfo(String info);

    void log(String message);

    void onResult(int code);
}
