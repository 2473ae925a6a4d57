package callback;

/**
 * View side of KeyBroadPresenter: the four-tile screen.
 */
public interface ScreenFourCallback {

    void onConnectStateChanged(boolean connected);

    void onOpenResult(boolean success);

    void onOpenFailed();
}
