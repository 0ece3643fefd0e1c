/*
 * Read-only access to a StateHolder's flags, settings, controller and result.
 */
package unnamed;

public interface ViewState extends StateHolder {
    boolean isEnabled();

    ViewSettings getSettings();

    boolean isVisible();

    MetricEvent getController();

    boolean isLoading();

    ViewResult getResult();
}
