package unnamed;

/**
 * A two-argument function whose result type R is shared with kotlin.Function.
 */
public interface BinaryFunction<P1, P2, R> extends kotlin.Function<R> {
    R apply(P1 p1, P2 p2);
}
