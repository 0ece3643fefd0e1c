/*
 * Contract for a result screen: a readiness check, a title setter and item submission.
 */
package unnamed;

public interface ResultView {
    boolean isReady();

    void setTitle(String title);

    void submitItems(ResultItem... items);

}
