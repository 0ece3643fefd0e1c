/*
 * Raw List extended with indexed lookup, a snapshot, a List view and adding ByteBlock values.
 */
package unnamed;

import java.util.List;

public interface TypedList extends List {
    Object getItem(int position);

    TypedList snapshot();

    List asList();

    void addTyped(ByteBlock value);
}
