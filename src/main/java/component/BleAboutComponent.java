package component;

import com.selnolin.hwugscreen.view.fragment.BLEAboutFragment;

/**
 * Component of the BLE orientation screen.
 */
public interface BleAboutComponent {

    void inject(BLEAboutFragment fragment);
}
