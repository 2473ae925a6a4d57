package module;

/**
 * Module of the four-tile screen's component.
 */
public class ScreenFourModule {
}
