/*
 * Binder interface exposing a session's extras, result property, package name, item list and
 * title.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface SessionService extends IInterface {
    Bundle getExtras();

    ConditionalUserProperty getResult();

    String getPackageName ();
    List getItems();
    String getTitle();
}
