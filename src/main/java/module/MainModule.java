package module;

/**
 * Module of the main tool screen's component.
 */
public class MainModule {
}
