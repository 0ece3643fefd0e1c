/*
 * Makes LiveData's protected setValue and postValue public; both only delegate to the superclass.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class PostableLiveData<T> extends LiveData<T> {
    @Override public void setValue(T value) {
        super.setValue(value);
    }

    @Override public void postValue(T value) {
        super.postValue(value);
    }
}
