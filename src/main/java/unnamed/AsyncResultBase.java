/*
 * Abstract base that joins the TaskImpl task with the ListenableResult interface and adds no
 * members.
 */
package unnamed;

public abstract class AsyncResultBase<V>
	extends TaskImpl<V> implements ListenableResult<V> {
}
