package component;

import com.selnolin.hwugscreen.view.fragment.ScreenFourFragment;

/**
 * Component of the four-tile screen.
 */
public interface ScreenFourComponent {

    void inject(ScreenFourFragment fragment);
}
