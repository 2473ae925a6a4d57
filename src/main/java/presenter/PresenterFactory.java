/*
 * Provider that hands out a new KeyBroadPresenter on every get call; the provider itself is one
 * shared instance held in SingletonHolder.
 */
package presenter;

import javax.inject.Provider;

public final class PresenterFactory implements Provider<KeyBroadPresenter> {

    public static PresenterFactory getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * No caching: each call builds a separate presenter.
     */
    public static KeyBroadPresenter createPresenter() {
        return new KeyBroadPresenter();
    }

    @Override
    public KeyBroadPresenter get() {
        return createPresenter();
    }

    public static final class SingletonHolder {
        public static final PresenterFactory INSTANCE = new PresenterFactory();

        public static PresenterFactory getInstance() {
            return INSTANCE;
        }
    }
}
