package component;

import javax.inject.Provider;

import di.scoped.ScopedProvider;
import source.DeviceSource;

/**
 * Hand-written component: one DeviceSource for the whole application.
 */
public final class AppComponentBuilder implements AppComponent {

    public final Provider<DeviceSource> deviceSourceProvider;

    private AppComponentBuilder() {
        this.deviceSourceProvider = ScopedProvider.of(DeviceSource::new);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public DeviceSource deviceSource() {
        return deviceSourceProvider.get();
    }

    public static final class Builder {

        public AppComponent build() {
            return new AppComponentBuilder();
        }
    }
}
