/*
 * Holds one Presenter in a final field as a MotionConstants.Generation value.
 */
package unnamed;

public final class PresenterHolder implements MotionConstants.Generation {

    public final Presenter presenter;

    public PresenterHolder(Presenter presenter) {
        this.presenter = presenter;
    }

}
