package component;

import com.selnolin.hwugscreen.view.fragment.BLEAboutFragment;

import javax.inject.Provider;

import checks.NullChecks;
import module.ActivityModule;
import presenter.CommandPresenter;

/**
 * Hand-written component of the BLE orientation screen.
 */
public final class BleAboutComponentBuilder implements BleAboutComponent {

    public final AppComponent appComponent;

    public final Provider<CommandPresenter> presenterProvider;

    private BleAboutComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.presenterProvider = CommandPresenter::new;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(BLEAboutFragment fragment) {
        fragment.presenter = presenterProvider.get();
    }

    public static final class Builder {
        public AppComponent appComponent;
        public ActivityModule activityModule;

        public Builder appComponent(AppComponent appComponent) {
            NullChecks.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        public Builder activityModule(ActivityModule module) {
            NullChecks.checkNotNull(module);
            this.activityModule = module;
            return this;
        }

        public BleAboutComponent build() {
            NullChecks.checkNotNull(appComponent);
            NullChecks.checkNotNull(activityModule);
            return new BleAboutComponentBuilder(this);
        }
    }
}
