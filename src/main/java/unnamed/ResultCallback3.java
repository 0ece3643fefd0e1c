/*
 * Receives a single ResultData when a result is delivered.
 */
package unnamed;

public interface ResultCallback3 {

    void onResult(ResultData result);

}
