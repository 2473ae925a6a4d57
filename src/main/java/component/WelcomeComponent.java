package component;

import com.selnolin.hwugscreen.view.fragment.WelcomeFragment;

/**
 * Component of the welcome screen.
 */
public interface WelcomeComponent {

    void inject(WelcomeFragment fragment);
}
