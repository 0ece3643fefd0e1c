/*
 * A stateless test that matches type values 1 and 2 and rejects every other int; the single shared
 * INSTANCE serves all callers.
 */
package unnamed;

public final class TypeMatcher implements ZeroTest {

    public final static ZeroTest INSTANCE = new TypeMatcher();

    @Override
    public final boolean matches(int type) {{
            if (type != 1) {
                return 2 == type;
            } else {
                return true;
            }
        }
    }
}
