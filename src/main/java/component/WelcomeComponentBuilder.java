package component;

import com.selnolin.hwugscreen.view.fragment.WelcomeFragment;

import checks.NullChecks;
import module.ActivityModule;

/**
 * Hand-written component of the welcome screen.
 */
public final class WelcomeComponentBuilder implements WelcomeComponent {

    public final AppComponent appComponent;

    private WelcomeComponentBuilder(Builder builder) {
        this.appComponent = builder.appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(WelcomeFragment fragment) {
        // The welcome screen has no members to inject.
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

        public WelcomeComponent build() {
            NullChecks.checkNotNull(appComponent);
            NullChecks.checkNotNull(activityModule);
            return new WelcomeComponentBuilder(this);
        }
    }
}
