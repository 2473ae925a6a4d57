package source;

import javax.inject.Inject;

/**
 * Injected into the screens' fragments next to their presenter.
 */
public class DeviceSource {

    @Inject
    public DeviceSource() {
    }
}
