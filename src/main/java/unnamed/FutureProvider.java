/*
 * Supplies a ResultFuture of Result each time fetch is called.
 */
package unnamed;

public interface FutureProvider {
    ResultFuture<Result> fetch();
}
