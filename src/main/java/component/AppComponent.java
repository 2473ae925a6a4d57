package component;

import source.DeviceSource;

/**
 * The application's component, which the screens' components depend on.
 */
public interface AppComponent {

    DeviceSource deviceSource();
}
