package callback;

/**
 * View side of SettingPresenter: the main tool screen.
 */
public interface MainToolCallback {

    void onDeviceStateChanged(boolean enabled);

    void onStateIdle();

    void onResult(boolean success);
}
