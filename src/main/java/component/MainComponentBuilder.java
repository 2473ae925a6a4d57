package component;

import com.selnolin.hwugscreen.view.fragment.MainToolFragment;

import javax.inject.Provider;

import checks.NullChecks;
import module.MainModule;
import presenter.SettingPresenter;

/**
 * Hand-written component of the main tool screen.
 */
public final class MainComponentBuilder implements MainComponent {

    public final AppComponent appComponent;

    public final Provider<SettingPresenter> presenterProvider;

    private MainComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.presenterProvider = SettingPresenter::new;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(MainToolFragment fragment) {
        fragment.presenter = presenterProvider.get();
        fragment.deviceSource = appComponent.deviceSource();
    }

    public static final class Builder {
        public AppComponent appComponent;
        public MainModule mainModule;

        public Builder appComponent(AppComponent appComponent) {
            NullChecks.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        public Builder mainModule(MainModule module) {
            NullChecks.checkNotNull(module);
            this.mainModule = module;
            return this;
        }

        public MainComponent build() {
            NullChecks.checkNotNull(appComponent);
            NullChecks.checkNotNull(mainModule);
            return new MainComponentBuilder(this);
        }
    }
}
