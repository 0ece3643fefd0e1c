/*
 * Stateless test accepting only item types 0, 1, 2 and 1000; INSTANCE is the shared instance.
 */
package unnamed;

public final class ValidTypeFilter implements ZeroTest {

    public static final ZeroTest INSTANCE = new ValidTypeFilter();

    @Override
    public final boolean accepts(int itemType) {
        return itemType == 0 || itemType == 1 || itemType == 2 || itemType == 1000;
    }
}
