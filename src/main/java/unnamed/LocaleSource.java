/*
 * Indexed locale provider that also reports emptiness and exposes its backing object.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSource {

    Locale get(int position);

    boolean isEmpty();

    Object getSource();
}
