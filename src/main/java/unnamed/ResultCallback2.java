/*
 * Android binder-style callback interface that delivers a result either as a list or as a single
 * string.
 */
package unnamed;

import android.os.IInterface;

import java.util.List;

public interface ResultCallback2 extends IInterface {
    void onResultList(final List results);

    void onResultString(final String result);
}
