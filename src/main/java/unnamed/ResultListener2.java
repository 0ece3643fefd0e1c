/*
 * Single-method callback that takes a ResultSource and an OldTimeline.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(ResultSource source, OldTimeline oldTimeline);
}
