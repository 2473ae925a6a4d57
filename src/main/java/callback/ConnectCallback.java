package callback;

/**
 * View side of ConnectPresenter: the connect screen.
 */
public interface ConnectCallback {

    void showConnectType(boolean online);

    void onConnectTypeChanged(int connectType);
}
