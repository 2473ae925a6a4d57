package component;

import com.selnolin.hwugscreen.view.fragment.ConnectFragment;

/**
 * Component of the connect screen.
 */
public interface ConnectComponent {

    void inject(ConnectFragment fragment);
}
