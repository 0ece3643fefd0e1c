/*
 * Refreshing sets the presenter's view color to ColorUtil.DEFAULT, whatever color it held.
 */
package unnamed;

public final class ResetAction implements Refreshable {
    public final AdPresenter controller;

    public ResetAction(AdPresenter controller) {
        this.controller = controller;
    }

    @Override
    public final void refresh() {
        controller.view.setColor(ColorUtil.DEFAULT);
    }
}
