package callback;

/**
 * View side of CommandPresenter: the BLE orientation screen.
 */
public interface BleAboutCallback {

    void onDeviceDegreeChanged(int degree);

    void onOpenStatus(int status);
}
