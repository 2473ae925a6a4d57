package component;

import com.selnolin.hwugscreen.view.fragment.ScreenFourFragment;

import javax.inject.Provider;

import checks.NullChecks;
import di.scoped.ScopedProvider;
import module.ScreenFourModule;
import presenter.PresenterFactory;
import presenter.KeyBroadPresenter;

/**
 * Hand-written component of the four-tile screen; KeyBroadPresenter is @PerActivity, so the screen keeps one.
 */
public final class ScreenFourComponentBuilder implements ScreenFourComponent {

    public final AppComponent appComponent;

    public final Provider<KeyBroadPresenter> presenterProvider;

    private ScreenFourComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
        this.presenterProvider = ScopedProvider.of(PresenterFactory.getInstance());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ScreenFourFragment fragment) {
        fragment.presenter = presenterProvider.get();
        fragment.deviceSource = appComponent.deviceSource();
    }

    public static final class Builder {
        public AppComponent appComponent;
        public ScreenFourModule screenFourModule;

        public Builder appComponent(AppComponent appComponent) {
            NullChecks.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        public Builder screenFourModule(ScreenFourModule module) {
            NullChecks.checkNotNull(module);
            this.screenFourModule = module;
            return this;
        }

        public ScreenFourComponent build() {
            NullChecks.checkNotNull(appComponent);
            NullChecks.checkNotNull(screenFourModule);
            return new ScreenFourComponentBuilder(this);
        }
    }
}
