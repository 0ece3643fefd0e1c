package unnamed;

/** A view of the MVP screens; P is its presenter type. */
public interface BaseView<P> {
}
