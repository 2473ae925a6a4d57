package holder;

/**
 * An activity that holds the component its fragments inject themselves from.
 */
public interface ComponentHolder<C> {

    C getComponent();
}
