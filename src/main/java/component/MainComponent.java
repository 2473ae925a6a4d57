package component;

import com.selnolin.hwugscreen.view.fragment.MainToolFragment;

/**
 * Component of the main tool screen.
 */
public interface MainComponent {

    void inject(MainToolFragment fragment);
}
