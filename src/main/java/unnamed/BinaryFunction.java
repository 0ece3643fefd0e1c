package unnamed;

/**
 * A two-argument function whose result type R is shared with BaseFunction.
 */
public interface BinaryFunction<P1, P2, R> extends BaseFunction<R> {
    R apply(P1 p1, P2 p2);
}
