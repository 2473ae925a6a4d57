package component;

import com.selnolin.hwugscreen.view.fragment.ConnectFragment;

import javax.inject.Provider;

import checks.NullChecks;
import module.ActivityModule;
import presenter.ConnectPresenter;

/**
 * Hand-written component of the connect screen.
 */
public final class ConnectComponentBuilder implements ConnectComponent {

    public final AppComponent appComponent;

    public final Provider<ConnectPresenter> presenterProvider;

    private ConnectComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.presenterProvider = ConnectPresenter::new;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ConnectFragment fragment) {
        fragment.presenter = presenterProvider.get();
        fragment.deviceSource = appComponent.deviceSource();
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

        public ConnectComponent build() {
            NullChecks.checkNotNull(appComponent);
            NullChecks.checkNotNull(activityModule);
            return new ConnectComponentBuilder(this);
        }
    }
}
