/*
 * A ValueSource of TaskResult values that can also turn RequestParams into a RequestHandle.
 */
package unnamed;

public interface TaskSource2<T> extends ValueSource<TaskResult<T>> {
   RequestHandle createRequest(RequestParams params);
}
